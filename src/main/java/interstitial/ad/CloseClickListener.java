package interstitial.ad;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final InterstitialAdPresenter presenter;
    public CloseClickListener(InterstitialAdPresenter presenter) {
        this.presenter = presenter;
    }
    @Override 
    public void onClick(View v) {
        // Dismisses only a showing dialog and clears its views, preventing a second close; the
        // app hears onAdClosed once.
        if (presenter.dialog != null && presenter.dialog.isShowing()) {
            presenter.dialog.dismiss();
            presenter.dialog.removeAllViews();
            if (presenter.interactionListener != null) {
                presenter.interactionListener.onAdClosed();
            }
        }
    }
}
