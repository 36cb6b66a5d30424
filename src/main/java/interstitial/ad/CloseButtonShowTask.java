/*
 * Posted by the presenter two seconds after an image ad's binding is queued, this task makes the
 * close icon in the inflated ad view visible; the presenter's view must be set.
 */
package interstitial.ad;

import android.view.View;

import app.ads.util.ResourceLookup;

public class CloseButtonShowTask implements Runnable {
    public final InterstitialAdPresenter presenter;
    public CloseButtonShowTask(InterstitialAdPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void run() {
        presenter.view.findViewById(ResourceLookup.getId("mimo_interstitial_close_img")).setVisibility(View.VISIBLE);
    }
}
