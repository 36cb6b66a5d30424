/*
 * Called when the impression monitor it is given to calls onImpressed. It reports VIEW for the
 * presenter's current ad, then calls the app listener's onAdShow, which on the controller's
 * forwarder can start the refresh cycle.
 */
package app.banner.load;

import ad.track.event.AdEventType;
import app.web.ImpressionMonitorTask;

public class ViewShowListener implements ImpressionMonitorTask.ImpressionListener {
    public final BannerPresenter presenter;

    public ViewShowListener(BannerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onImpressed() {
        presenter.feedbackCache.reportAction(AdEventType.VIEW, presenter.ad, null);
        if (presenter.listener != null) {
            presenter.listener.onAdShow();
        }
    }
}
