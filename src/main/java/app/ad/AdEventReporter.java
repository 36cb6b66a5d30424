package app.ad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.analytics.AdAction;

import ad.track.event.AdEventType;
import app.ads.model.AdData;
import app.ads.util.ThreadUtils;

import java.util.List;

/**
 * 广告事件汇报
 */
public class AdEventReporter<T extends AdData> extends AdActionBuilder {

    public AdEventReporter(Context context, String trackerName) {
        super(context, trackerName);
    }

    /**
     * Track an ad action. like click or view.
     *
     * @param eventType     Ad action type. support `AdEventType.CLICK` or `AdEventType.VIEW` mostly.
     * @param adData        Ad data. not null required.
     * @param touchPosition TouchPosition for click event.
     */
    public void reportAction(
            final AdEventType eventType,
            @NonNull final T adData,
            @Nullable final TouchPosition touchPosition) {

        // Building and tracking run on the thread pool, so this returns before the event is sent.
        ThreadUtils.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // build ad action
                final AdAction action = buildAction(actionName, eventType, touchPosition, adData.extra);

                // add ad monitor
                addAdMonitor(action, adData, eventType);

                // track action
                analytics.getTracker(trackerName).track("sdk.union.mimo", action);
            }
        });
    }

    /**
     * 广告事件上报，主要是处理第三方监测链接
     *
     * @param action    ad action
     * @param adData    ad data, maybe null
     * @param eventType ad event type
     */
    private void addAdMonitor(AdAction action, T adData, AdEventType eventType) {
        // Null adData adds no monitors but the action is still tracked.
        if (adData != null) {
            List<String> urls = null;
            // Only CLICK and VIEW carry monitor URLs; other event types get none.
            if (eventType == AdEventType.CLICK) {
                urls = adData.clickMonitorUrls;
            } else if (eventType == AdEventType.VIEW) {
                urls = adData.viewMonitorUrls;
            }

            if (urls != null && urls.size() > 0) {
                action.addAdMonitor(urls);
            }
        }
    }
}
