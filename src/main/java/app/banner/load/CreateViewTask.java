/*
 * Creates the first b view for an ad and stores it in presenter.bannerView, with the presenter as
 * its callback, then passes the ad to it. Any exception is logged and becomes a render failure
 * through reportCreateFailure. slideIn and presenter.ad are left unchanged.
 */
package app.banner.load;

import com.miui.zeus.mimo.sdk.ad.banner.b;

import app.ads.model.AdData;
import app.ads.util.Logger;

public class CreateViewTask implements Runnable {
    public final BannerPresenter presenter;
    public final AdData ad;

    public CreateViewTask(BannerPresenter presenter, AdData ad) {
        this.presenter = presenter;
        this.ad = ad;
    }

    @Override
    public void run() {
        try {
            presenter.bannerView = new b(presenter.context, null, 0);
            presenter.bannerView.h = presenter;
            presenter.bannerView.a(ad);
        } catch (Exception e) {
            Logger.errorWithThrowable("n", "Failed to create view", e);
            presenter.reportCreateFailure();
        }
    }
}
