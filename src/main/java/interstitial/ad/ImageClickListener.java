/*
 * Sends clicks on the ad image area to the presenter's static click handler, which records and
 * reports the click and notifies the app.
 */
package interstitial.ad;

import android.view.View;

public class ImageClickListener implements View.OnClickListener {
    public final InterstitialAdPresenter presenter;
    public ImageClickListener(InterstitialAdPresenter presenter) {
        this.presenter = presenter;
    }
    @Override 
    public void onClick(View v) {
        InterstitialAdPresenter.handleClick(presenter);
    }
}
