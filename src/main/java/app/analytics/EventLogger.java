/*
 * Sends a named analytics event to reporting back ends. A null map goes through the AppUtils
 * helpers with empty argument arrays. A non-null map goes to Flurry and then to App Center, but
 * only when it holds at most 10 entries.
 */
package app.analytics;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.microsoft.appcenter.analytics.Analytics;

import app.helper.AppUtils;

import java.util.Map;

public class EventLogger {
    public static void logEvent(String eventID, Map<String, String> eventValue) {
        if (eventValue == null) {
            AppUtils.logFlurryEvent(eventID, new String[0]);
            AppUtils.logAnalyticsEvent(eventID, new String[0]);
        } else {
            if (eventValue == null) {
                FlurryAgent.logEvent(eventID);
            } else if (eventValue.size() <= 10) {
                FlurryEventRecordStatus status = FlurryAgent.logEvent(eventID, eventValue);
                if (status != FlurryEventRecordStatus.kFlurryEventRecorded) {
                    String message = "Flurry Analytics error!! eventID: " + eventID + " eventValue: " + eventValue
                            + " flurryEventRecordStatus: " + status;
                }
            }
            if (eventValue == null) {
                Analytics.trackEvent(eventID);
            } else if (eventValue.size() <= 10) {
                Analytics.trackEvent(eventID, eventValue);
            }
        }
    }
}
