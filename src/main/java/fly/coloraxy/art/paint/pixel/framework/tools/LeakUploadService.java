package fly.coloraxy.art.paint.pixel.framework.tools;

import com.squareup.leakcanary.AnalysisResult;
import com.squareup.leakcanary.DisplayLeakService;
import com.squareup.leakcanary.HeapDump;
import com.squareup.leakcanary.LeakCanary;

import app.helper.AppUtils;

/**
 * DisplayLeakService subclass that, once the default display is done, uploads the short text of
 * each leak found as a Dev_App_Error analytics event.
 */
public class LeakUploadService extends DisplayLeakService {
    @Override public void afterDefaultHandling(HeapDump heapDump, AnalysisResult result, String leakInfo) {
        // Only leaks that were found and are not excluded are reported
        if (result.leakFound && !result.excludedLeak)
        	AppUtils.logAnalyticsEvent("Dev_App_Error", new String[]{"Type", "Memory leak: " + LeakCanary.leakInfo(this, heapDump, result, false)});
    }
}
