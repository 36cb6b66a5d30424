package fly.coloraxy.art.paint.pixel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

/** What the host does for the tests: media for the intro video, the surface, the main looper. */
public final class Host {
    private Host() {
    }

    /** Lets the media player open the intro video (raw 2131689472): 1 s long, prepared at once. */
    public static void introVideo() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow looks media up by data source, so this URI must match the one the activity
        // gives the player.
        Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/2131689472");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Grants the runtime permissions given, with the normal ones the manifest asks for, which Android grants at install. */
    public static void grant(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        // Normal permissions are granted on every call, so callers list only runtime ones.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(app).grantPermissions(permissions);
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        // Advances the paused looper's clock and runs each message that falls due within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the launcher activity with the extras given, creates the video's surface and plays the intro to its end. */
    public static MainActivity launch(Intent extras) {
        introVideo();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails fast if the manifest's launcher is not MainActivity, since it is built as
        // MainActivity below.
        if (!MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the launcher opens " + intent.getComponent());
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        surfaceCreated(activity);
        // The intro plays only once its surface exists; 2000 ms of looper time covers the 1000 ms
        // video.
        idle(2000);
        return activity;
    }

    /** Runs the main looper while background work goes on, until the condition holds (at most 20 s). */
    public static boolean await(java.util.function.BooleanSupplier condition) {
        // 400 rounds × 50 ms give 20 s on the looper clock. The 10 ms real sleeps, about 4 s in
        // all, let background threads run.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; later sleeps then throw at once, and the loop keeps
                // polling without waiting.
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more so a condition met in the last round still returns true.
        return condition.getAsBoolean();
    }

    /** Launches the app for a user who accepted the policy and granted its permissions, so the ad SDK runs as it would have from the app's start. */
    public static MainActivity launchAccepted(Intent extras) {
        // Grants, the policy flag and initAdSdk come before launch so the activity finds them
        // already in place.
        grant(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.prefs.SharedPrefs.applyDefaultBoolean("sp_key_policy_accept", true);
        fly.coloraxy.art.paint.pixel.application.FCApplication.initAdSdk(RuntimeEnvironment.getApplication());
        return launch(extras);
    }

    /** Tells the intro video view that its surface exists, as the window manager does. */
    public static void surfaceCreated(MainActivity activity) {
        // Robolectric's fake holder stands for the video view's surface; its callbacks are never
        // called unless called here.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(activity.videoView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The next activity started from the app, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity started from the app whose class name ends with the given name, skipping the others; or null. */
    public static Intent nextStarted(String className) {
        Intent next;
        // Each call takes an intent off the queue, so intents skipped here are gone for later
        // calls.
        while ((next = nextStarted()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith(className)) {
                return next;
            }
        }
        return null;
    }

    /** Finishes the activity started for a result with the given result. */
    public static void answer(Activity caller, Intent started, int resultCode, Intent data) {
        shadowOf(caller).receiveResult(started, resultCode, data);
        // 100 ms lets work posted from onActivityResult run.
        idle(100);
    }
}
