/*
 * Starts one activity as the launcher would, with an AdServer serving interstitial, reward-video
 * and banner placements. It runs the main looper for about ten seconds of simulated time. The
 * "accepted" and "activity" system properties pick the set-up and the activity; for MainActivity
 * the intro video's surface is reported so the video can play. Afterwards the server is stopped,
 * every started intent is drained and printed, and the decor view's tree is printed and drawn to a
 * PNG.
 */
package fly.coloraxy.art.paint.pixel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import app.prefs.SharedPrefs;

/**
 * Starts the app the way its host does: Robolectric creates the manifest's application, the
 * launcher intent starts its activity, the main looper runs. Prints the activities shown and the
 * top window's view tree, and writes target/start-app.png.
 * The stand-in ad server runs on this machine with the app's key, secret and placements.
 * Run with: mvn -q test -Dtest=StartApp   (-Dactivity=fully.qualified.Name picks another activity,
 * -Daccepted=true starts it for a user who accepted the policy and granted its permissions)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        adserver.AdServer server = adserver.AdServer.start("fake_app_key", "fake_app_token",
                coloring.app.common.lib.core.support.ads.AdManager.INTERSTITIAL_AD_ID,
                fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity.REWARD_VIDEO_AD_ID, "YOUR_MIMO_BANNER_AD_ID");
        // Only the reward-video placement's format is set here, to "video".
        server.formats.put(fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity.REWARD_VIDEO_AD_ID, "video");
        // Boolean.getBoolean reads the system property and is true only for "true", ignoring case.
        // This branch repeats Host.launchAccepted's set-up without launching.
        if (Boolean.getBoolean("accepted")) {
            Host.grant(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            SharedPrefs.applyDefaultBoolean("sp_key_policy_accept", true);
            fly.coloraxy.art.paint.pixel.application.FCApplication.initAdSdk(app);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String other = System.getProperty("activity");
        // An empty -Dactivity= counts as unset, so the launcher intent is kept.
        if (other != null && !other.isEmpty()) {
            intent = new Intent().setClassName(app, other);
        }
        System.out.println("Start: " + intent);
        Host.introVideo();
        // A name that is not an Activity makes asSubclass throw ClassCastException; an unknown
        // class makes forName throw ClassNotFoundException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Only MainActivity has the intro video view whose surface callbacks must be run.
        if (controller.get() instanceof fly.coloraxy.art.paint.pixel.modules.main.MainActivity) {
            Host.surfaceCreated((fly.coloraxy.art.paint.pixel.modules.main.MainActivity) controller.get());
        }
        // Twenty rounds of 500 ms of looper time give 10 s of simulated time; the 100 ms real
        // sleeps give other threads time between rounds.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(100);
        }
        // Printed before stopping the server, so it shows everything served during the run.
        System.out.println("Ad server served: " + server.served);
        server.stop();
        Activity activity = controller.get();
        System.out.println("Shown: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        Intent next;
        // Drains the queue of started intents, printing each in the order it was started.
        while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("Started: " + next.getComponent() + " " + next.getExtras());
        }
        View root = activity.getWindow().getDecorView().getRootView();
        print(root, "");
        write(root, new File(System.getProperty("user.dir"), "target/start-app.png"));
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id (View.NO_ID is -1) prints no name.
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // Ids missing from the resources make getResourceEntryName throw
            // Resources.NotFoundException, so "#" plus the number is printed instead.
            return "#" + view.getId();
        }
    }

    private static void write(View root, File file) throws Exception {
        // A root that was never laid out has a width or height of 0, which createBitmap rejects,
        // so each side is at least 1 pixel.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target directory if it is missing; the result of mkdirs is not checked, so a
        // failure shows up when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
