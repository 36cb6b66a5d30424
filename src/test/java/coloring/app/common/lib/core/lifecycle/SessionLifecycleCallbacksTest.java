/*
 * Checks that the app sends APP_ENTER_FOREGROUND and APP_ENTER_BACKGROUND broadcasts to its own
 * package as the launcher activity starts, stops and comes back. sessionBroadcasts keeps only
 * those actions, in order, from every broadcast Robolectric recorded, so each assertion lists the
 * whole history so far.
 */
package coloring.app.common.lib.core.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SessionLifecycleCallbacksTest {

    static List<String> sessionBroadcasts(Application app) {
        // Filters on the APP_ENTER_ prefix and on the app's own package, so other broadcasts the
        // app sends don't change the lists.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> i.getAction().startsWith("APP_ENTER_") && app.getPackageName().equals(i.getPackage()))
                .map(Intent::getAction).collect(Collectors.toList());
    }

    @Test
    public void goingToTheBackgroundAndBackSendsTheSessionBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity plays the intro video, so its media info is registered before
        // launch.
        Host.introVideo();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(Arrays.asList("APP_ENTER_FOREGROUND"), sessionBroadcasts(app));

        // Pausing and then stopping the only activity moves the app to the background and adds
        // exactly one APP_ENTER_BACKGROUND.
        main.pause().stop();
        assertEquals(Arrays.asList("APP_ENTER_FOREGROUND", "APP_ENTER_BACKGROUND"), sessionBroadcasts(app));

        main.restart().resume();
        assertEquals(Arrays.asList("APP_ENTER_FOREGROUND", "APP_ENTER_BACKGROUND", "APP_ENTER_FOREGROUND"), sessionBroadcasts(app));
    }
}
