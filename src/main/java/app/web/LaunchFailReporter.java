/*
 * A Runnable that reports an APP_H5_LAUNCH_FAIL event for a WebViewActivity. It reads the
 * activity's actionBuilder and adInfo when it runs.
 */
package app.web;

import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.DefaultAdActionBuilder;
import app.ad.ReportTask;
import app.ads.util.ThreadUtils;
import ad.track.event.AdEventType;

public class LaunchFailReporter implements Runnable {
    public final WebViewActivity activity;

    public LaunchFailReporter(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DefaultAdActionBuilder actionBuilder = activity.actionBuilder;
        AdEventType eventType = AdEventType.APP_H5_LAUNCH_FAIL;
        String adInfo = activity.adInfo;

        // The report is queued as its own ReportTask on the cached executor.
        ThreadUtils.cachedExecutor.execute(new ReportTask(actionBuilder, eventType, adInfo));
    }
}
