/*
 * Ends a slide switch between banner views by making the incoming view the presenter's bannerView.
 * On a normal end, stopFlipping is first called on the outgoing view's m when present; on cancel,
 * the swap happens without that step.
 */
package app.banner.load;

import android.animation.Animator;

import com.miui.zeus.mimo.sdk.ad.banner.b;

public class SwitchAnimationListener implements Animator.AnimatorListener {
    public final BannerPresenter presenter;
    public final b view;

    public SwitchAnimationListener(BannerPresenter presenter, b view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // presenter.bannerView still refers to the outgoing view here, because the swap happens on
        // the next line.
        if (presenter.bannerView != null && presenter.bannerView.m != null) {
            presenter.bannerView.m.stopFlipping();
        }
        presenter.bannerView = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        presenter.bannerView = view;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
