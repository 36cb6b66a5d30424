/*
 * Checks that app start installs a LeakCanary watcher whose heap-dump listener reports to
 * LeakUploadService and that the manifest declares the service. It also checks that a detected
 * leak handed to the service reaches App Center as a Dev_App_Error event. The event is observed
 * through EventLoggerTest's SeenLogs service, which records event logs instead of sending them.
 */
package fly.coloraxy.art.paint.pixel.framework.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;

import com.microsoft.appcenter.AppCenter;
import com.squareup.leakcanary.AnalysisResult;
import com.squareup.leakcanary.ExcludedRefs;
import com.squareup.leakcanary.HeapDump;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.LeakTrace;
import com.squareup.leakcanary.RefWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.analytics.EventLoggerTest.SeenLogs;

@RunWith(RobolectricTestRunner.class)
public class LeakUploadServiceTest {

    @Test
    public void appStartWatchesForLeaksAndTheServiceReportsOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RefWatcher watcher = LeakCanary.installedRefWatcher();
        // RefWatcher.DISABLED here would mean app start installed no watcher.
        assertNotSame(RefWatcher.DISABLED, watcher);
        // heapdumpListener and its listenerServiceClass are private fields, so they are read by
        // reflection.
        Object listener = ReflectionHelpers.getField(watcher, "heapdumpListener");
        assertEquals(LeakUploadService.class, ReflectionHelpers.getField(listener, "listenerServiceClass"));
        // getServiceInfo throws NameNotFoundException when the manifest does not declare the
        // service, which fails the test.
        app.getPackageManager().getServiceInfo(new ComponentName(app, LeakUploadService.class), 0);

        AppCenter.start(SeenLogs.class);
        HeapDump dump = HeapDump.builder().heapDumpFile(new File("leak.hprof")).referenceKey("key").referenceName("")
                .excludedRefs(ExcludedRefs.builder().build()).reachabilityInspectorClasses(Collections.emptyList()).build();
        // LeakTrace is built through its declared (List, List) constructor with setAccessible; two
        // empty lists are enough for the report.
        Constructor<LeakTrace> trace = LeakTrace.class.getDeclaredConstructor(List.class, List.class);
        trace.setAccessible(true);
        // A leak of class app.Leaky with zero retained size and zero analysis time; the assertion
        // below looks for that class name in the message.
        AnalysisResult leak = AnalysisResult.leakDetected(false, "app.Leaky", trace.newInstance(new ArrayList<>(), new ArrayList<>()), 0, 0);
        // Calls the hook on a service instance that was never created, since buildService().get()
        // does not run onCreate, and passes an empty leak-info string.
        Robolectric.buildService(LeakUploadService.class).get().afterDefaultHandling(dump, leak, "");
        // The message must carry the "Memory leak: " prefix and name the leaking class; the wait
        // is at most about 30 s.
        assertTrue(SeenLogs.seen(e -> e.startsWith("Dev_App_Error{") && e.contains("Memory leak: ") && e.contains("app.Leaky has leaked")));
    }
}
