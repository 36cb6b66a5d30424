/*
 * Clears and hides the splash container when a fade-out animation ends; SplashAdView.dismiss
 * attaches it to its fade-out.
 */
package ads.splash;

import android.view.View;
import android.view.animation.Animation;

public class HideAnimationListener implements Animation.AnimationListener {
    public final SplashAdView adView;

    public HideAnimationListener(SplashAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Views are removed only after the fade ends, so the fade-out stays visible; GONE then
        // frees the container's space.
        adView.container.removeAllViews();
        adView.container.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
