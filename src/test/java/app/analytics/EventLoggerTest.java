/*
 * Checks that saving on the free-paint screen writes a PNG, reports its path on the event bus and
 * logs an App Center click event. SeenLogs is registered through AppCenter.start. Once started, it
 * adds a channel listener that records each EventLog as a "name{prop=value, }" string in a shared
 * static list, and it filters every log so none is sent. The test subscribes to
 * "save_paint_success" and opens the paint screen with the intent the app's helper starts. It
 * waits for the bitmap, clicks save, checks the bundle's path, and then polls the recorded
 * strings.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.microsoft.appcenter.AbstractAppCenterService;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.ingestion.models.EventLog;
import com.microsoft.appcenter.channel.AbstractChannelListener;
import com.microsoft.appcenter.channel.Channel;
import com.microsoft.appcenter.ingestion.models.Log;
import com.microsoft.appcenter.ingestion.models.properties.StringTypedProperty;
import com.microsoft.appcenter.ingestion.models.properties.TypedProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import app.analytics.events.EventDispatcher;
import app.data.model.ResourceItem;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    /** An App Center service of the test's own: it sees each log the channel is given ("name{prop=value, ...}") and keeps it off the network. */
    public static class SeenLogs extends AbstractAppCenterService {
        /**
         * The list is static and copy-on-write so App Center's thread can add to it while a test
         * thread streams over it. This class never clears it, so strings from earlier tests in the
         * same JVM remain.
         */
        public static final List<String> events = new CopyOnWriteArrayList<>();
        static SeenLogs instance;

        /**
         * Creates the single instance lazily; synchronized so concurrent first calls share one
         * object.
         */
        public static synchronized SeenLogs getInstance() {
            if (instance == null) {
                instance = new SeenLogs();
            }
            return instance;
        }

        /** Whether such a log reaches the channel within 30 s (App Center's own thread hands them on). */
        public static boolean seen(Predicate<String> log) throws InterruptedException {
            // Polls every 100 ms for at most 300 rounds, about 30 s, and stops early once a string
            // matches. The final check below decides either way, so a match that arrives during
            // the last sleep still counts.
            for (int i = 0; i < 300 && events.stream().noneMatch(log); i++) {
                Thread.sleep(100);
            }
            return events.stream().anyMatch(log);
        }

        @Override
        public synchronized void onStarted(Context context, Channel channel, String appSecret, String token, boolean fromApp) {
            super.onStarted(context, channel, appSecret, token, fromApp);
            channel.addListener(new AbstractChannelListener() {
                @Override
                public boolean shouldFilter(Log log) {
                    // Only event logs are recorded; other log types fall through to the filtering
                    // return unrecorded.
                    if (log instanceof EventLog) {
                        StringBuilder props = new StringBuilder();
                        List<TypedProperty> typed = ((EventLog) log).getTypedProperties();
                        // A log without typed properties becomes "name{}". Each property appends
                        // "name=value, ", so a single Type=SaveImage property gives
                        // "App_FreePaintActivity_Clicked{Type=SaveImage, }".
                        for (TypedProperty p : typed == null ? new ArrayList<TypedProperty>() : typed) {
                            // Every property is read as a string property; a typed property of
                            // another kind makes this cast throw ClassCastException.
                            props.append(p.getName()).append('=').append(((StringTypedProperty) p).getValue()).append(", ");
                        }
                        events.add(((EventLog) log).getName() + "{" + props + "}");
                    }
                    // Returning true filters every log, recorded or not, so none goes on to be
                    // sent.
                    return true;
                }
            });
        }

        @Override
        protected String getGroupName() {
            return "group_seen_logs";
        }

        @Override
        public String getServiceName() {
            return "SeenLogs";
        }

        @Override
        protected String getLoggerTag() {
            return "SeenLogs";
        }
    }

    @Test
    public void savingOnAPaintScreenLogsTheClickAndTellsTheBus() throws Exception {
        // Starts App Center with just this service, so its listener is on the channel before the
        // save click is logged.
        AppCenter.start(SeenLogs.class);
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<Bundle> saved = new ArrayList<>();
        EventDispatcher.subscribe("save_paint_success", (name, info) -> saved.add(info));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the paint screen through the app's own helper so the intent carries the extras
        // that helper builds; the next line takes that intent from the shadow application.
        app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint(host, new ResourceItem("cli_objects_5_4_0_0_0", "Objects"), 0, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FreeNormalPaintActivity activity = Robolectric.buildActivity(FreeNormalPaintActivity.class, intent).setup().get();
        // Saving needs the loaded picture, so this runs the looper through Host.await (at most 20
        // s) until the paint view has a bitmap.
        assertTrue(Host.await(() -> activity.paintView.bitmap != null));

        activity.saveIcon.performClick();
        assertTrue(Host.await(() -> !saved.isEmpty()));
        File png = new File(saved.get(0).getString("notification_bundle_key_saved_path"));
        // The saved file is named after the resource id with "-0.png" appended.
        assertEquals("cli_objects_5_4_0_0_0-0.png", png.getName());
        assertTrue(png.exists());
        // Matches on the event-name prefix plus one property rather than the whole string, so
        // other properties in the braces don't matter.
        assertTrue(SeenLogs.seen(e -> e.startsWith("App_FreePaintActivity_Clicked{") && e.contains("Type=SaveImage")));
    }
}
