/*
 * Handles a click on the banner's close control: it reports CLOSE for the presenter's ad, tells
 * the app the ad was dismissed, and releases the presenter's views.
 */
package app.banner.load;

import android.view.View;

import com.miui.zeus.mimo.sdk.ad.banner.b;

import ad.track.event.AdEventType;

public class CloseClickListener implements View.OnClickListener {
    public final b bannerView;

    public CloseClickListener(b bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View view) {
        b.b_2 callback = bannerView.h;
        if (callback != null) {
            BannerPresenter presenter = (BannerPresenter) callback;
            presenter.feedbackCache.reportAction(AdEventType.CLOSE, presenter.ad, null);
            if (presenter.listener != null) {
                presenter.listener.onAdDismiss();
                // After the listener is dropped, no further callbacks reach the app, even from
                // tasks that are still queued.
                presenter.listener = null;
            }
            presenter.release();
        }
    }
}
