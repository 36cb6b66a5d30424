/*
 * Concrete AdActionBuilder with no additions, used by ReportTask.
 */
package app.ad;

import android.content.Context;

public class DefaultAdActionBuilder extends AdActionBuilder {

    public DefaultAdActionBuilder(Context context, String trackerName) {
        super(context, trackerName);
    }
}
