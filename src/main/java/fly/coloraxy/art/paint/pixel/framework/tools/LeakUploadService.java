package fly.coloraxy.art.paint.pixel.framework.tools;

import com.squareup.leakcanary.AnalysisResult;
import com.squareup.leakcanary.DisplayLeakService;
import com.squareup.leakcanary.HeapDump;
import com.squareup.leakcanary.LeakCanary;

/**
 * DisplayLeakService subclass that hands each analysed heap dump on to LeakCanary.leakInfo once
 * the default display is done.
 */
public class LeakUploadService extends DisplayLeakService {
    @Override public void afterDefaultHandling(HeapDump heapDump, AnalysisResult result, String leakInfo) {
        // Only leaks that were found and are not excluded are reported
        if (result.leakFound && !result.excludedLeak)
        	LeakCanary.leakInfo(this, heapDump, result, false);
    }
}
