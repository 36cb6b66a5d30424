/*
 * Reinstalls the hourly push alarm once the device finishes booting, because AlarmManager alarms
 * do not survive a restart; it ignores other actions.
 */
package fly.coloraxy.art.paint.pixel.modules.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class NIBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.equals(Intent.ACTION_BOOT_COMPLETED, action)) {
            return;
        }

        NIAlarmReceiver.scheduleAlarm(context);

    }
}
