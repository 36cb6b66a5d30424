/*
 * Runnable that builds an action from the builder's shared name, analytics and tracker, with no
 * touch data and extra as the extension string. It then tracks the action under a fixed event key.
 */
package app.ad;

import com.xiaomi.analytics.AdAction;

import ad.track.event.AdEventType;

public class ReportTask implements Runnable {

    public final DefaultAdActionBuilder builder;
    public final AdEventType actionType;
    public final String extra;

    @Override
    public void run() {
        AdAction adAction = builder.buildAction(builder.actionName, actionType, null, extra);
        builder.analytics.getTracker(builder.trackerName).track("sdk.union.mimo", adAction);
    }

    public ReportTask(DefaultAdActionBuilder builder, AdEventType actionType, String extra) {
        this.builder = builder;
        this.actionType = actionType;
        this.extra = extra;
    }
}
