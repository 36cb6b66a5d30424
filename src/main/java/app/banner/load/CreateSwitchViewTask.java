/*
 * Builds the b view for a refreshed ad on the main thread, with the presenter as its callback and
 * slideIn set so that rendering slides it in. presenter.ad is updated only after creation
 * succeeds. An exception is logged and reported through reportCreateFailure.
 */
package app.banner.load;

import com.miui.zeus.mimo.sdk.ad.banner.b;

import app.ads.model.AdData;
import app.ads.util.Logger;

public class CreateSwitchViewTask implements Runnable {
    public final BannerPresenter presenter;
    public final AdData ad;

    public CreateSwitchViewTask(BannerPresenter presenter, AdData ad) {
        this.presenter = presenter;
        this.ad = ad;
    }

    @Override
    public void run() {
        try {
            presenter.slideIn = true;
            b view = new b(presenter.context, null, 0);
            view.h = presenter;
            view.a(ad);
            // Set last, so a creation failure is reported against the previous ad.
            presenter.ad = ad;
        } catch (Exception e) {
            Logger.errorWithThrowable("n", "Failed to create view", e);
            presenter.reportCreateFailure();
        }
    }
}
