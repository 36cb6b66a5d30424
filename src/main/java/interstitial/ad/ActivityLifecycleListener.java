/*
 * Narrows application-wide activity lifecycle callbacks to the one activity whose canonical class
 * name was given. Pause and resume of that activity are passed to the presenter's video view, and
 * its destruction releases the presenter. Pause and resume act only on video ads that have a video
 * view, and the two branches test the presenter's paused flag in opposite senses.
 */
package interstitial.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Application context listener that handles pause and resume for video playback.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final String activityName;
    public final InterstitialAdPresenter presenter;

    public ActivityLifecycleListener(InterstitialAdPresenter presenter, String activityName) {
        this.presenter = presenter;
        this.activityName = activityName;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle onActivityCreation) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Matching is by canonical class name, so every instance of the same activity class
        // matches, and TextUtils.equals treats two nulls as equal.
        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())
                && presenter.videoView != null && presenter.paused && presenter.ad.isVideo()) {
            presenter.videoView.a();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())
                && presenter.videoView != null && !presenter.paused && presenter.ad.isVideo()) {
            presenter.videoView.b();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying the matching activity releases the presenter for any ad type, and release
        // also drops its activity reference.
        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
            presenter.release();
        }
    }
}
