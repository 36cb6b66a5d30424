/*
 * Builds and posts a local reminder notification each time WorkManager runs this worker. doWork
 * picks one of seven text and colour sets from the calendar day, then checks four gates: not a
 * first launch, no push already recorded for today, local hour from 9 to 21, and more than two
 * hours since the stored first start time. When all of them pass, it saves the show time in
 * preferences, makes sure the high-importance channel exists, and posts a custom-layout
 * notification that opens MainActivity when tapped. Every return is a success, so WorkManager
 * never retries, and the stored last-show time alone limits repeated runs to one push a day.
 */
package fly.coloraxy.art.paint.pixel.modules.push.core;

import app.main.core.base.common.modules.push.model.NIPushInfo;
import app.color.art.studio.core.modules.util.common.AppUtils;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.application.FCApplication;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

import app.ads.BaseApplication;
import app.prefs.SharedPrefs;
import app.task.CommonUtils;

import java.util.Calendar;

public class NIPushWorkerDisplay extends Worker {

    public NIPushWorkerDisplay(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        NIPushInfo pushContent = new NIPushInfo();

        // Rotate through the seven push texts by day of month
        int weekDay = calendar.get(Calendar.DAY_OF_MONTH) % 7;
        // Day of month 1 to 31 modulo 7 gives 0 to 6, so the 15th gives 1 and shows the second
        // set, while the 7th, 14th, 21st and 28th give 0 and show the first; the sequence restarts
        // each month, so the 31st (3) is followed by the 1st (1).
        switch (weekDay) {

            default:
            case 0: {
                pushContent.title = BaseApplication.instance.getString(R.string.push_1_title_str);
                pushContent.message = BaseApplication.instance.getString(R.string.push_1_message_str);
                pushContent.buttonText = BaseApplication.instance.getString(R.string.common_text_go_str);
                // color holds the colour resource id itself, not a resolved colour value.
                pushContent.color = R.color.push_local_bg_1_col;
                break;
            }
            case 1: {
                pushContent.title = BaseApplication.instance.getString(R.string.push_2_title_str);
                pushContent.message = BaseApplication.instance.getString(R.string.push_2_message_str);
                pushContent.buttonText = BaseApplication.instance.getString(R.string.common_text_go_str);
                pushContent.color = R.color.push_local_bg_2_col;
                break;
            }
            case 2: {
                pushContent.title = BaseApplication.instance.getString(R.string.push_3_title_str);
                pushContent.message = BaseApplication.instance.getString(R.string.push_3_message_str);
                pushContent.buttonText = BaseApplication.instance.getString(R.string.common_text_go_str);
                pushContent.color = R.color.push_local_bg_3_col;
                break;
            }
            case 3: {
                pushContent.title = BaseApplication.instance.getString(R.string.push_4_title_str);
                pushContent.message = BaseApplication.instance.getString(R.string.push_4_message_str);
                pushContent.buttonText = BaseApplication.instance.getString(R.string.common_text_go_str);
                pushContent.color = R.color.push_local_bg_4_col;
                break;
            }
            case 4: {
                pushContent.title = BaseApplication.instance.getString(R.string.push_5_title_str);
                pushContent.message = BaseApplication.instance.getString(R.string.push_5_message_str);
                pushContent.buttonText = BaseApplication.instance.getString(R.string.common_text_go_str);
                pushContent.color = R.color.push_local_bg_5_col;
                break;
            }
            case 5: {
                pushContent.title = BaseApplication.instance.getString(R.string.push_6_title_str);
                pushContent.message = BaseApplication.instance.getString(R.string.push_6_message_str);
                pushContent.buttonText = BaseApplication.instance.getString(R.string.common_text_go_str);
                pushContent.color = R.color.push_local_bg_6_col;
                break;
            }
            case 6: {
                pushContent.title = BaseApplication.instance.getString(R.string.push_7_title_str);
                pushContent.message = BaseApplication.instance.getString(R.string.push_7_message_str);
                pushContent.buttonText = BaseApplication.instance.getString(R.string.common_text_go_str);
                pushContent.color = R.color.push_local_bg_7_col;
                break;
            }
        }

        boolean isFirstLaunch = FCApplication.firstLaunch;
        boolean isPushTimeOk;
        boolean showedPushToday;
        boolean atPushTime;
        boolean inStartHours;

        // The stored time reads 0 until a push has been recorded; a compareDay result of 0 is
        // taken as the same day as now and blocks a second push that day.
        long lastShowTime = SharedPrefs.getLong("Push", "LAST_PUSH_TIME", 0L);
        int dayNum = CommonUtils.compareDay(now, lastShowTime);
        showedPushToday = (dayNum == 0);
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTimeInMillis(now);
        int hour = todayCal.get(Calendar.HOUR_OF_DAY);
        // Hours 9 through 21 qualify: a run at 21:59 passes, while one at 22:00 or at 8:59 does
        // not.
        atPushTime = (9 <= hour && hour < 22);
        long timeSinceInstall = now - SharedPrefs.getDefaultLong("key_app_first_start_time", 0L);
        // The window is 2 × 60 × 60 × 1000 = 7,200,000 ms after the first start time; if that
        // preference is missing it reads 0, the difference equals the current epoch time, and this
        // gate does not block.
        inStartHours = 0 < timeSinceInstall && timeSinceInstall < 2 * 60 * 60 * 1000;
        isPushTimeOk = !isFirstLaunch && !showedPushToday && atPushTime && !inStartHours;

        boolean showPush = isPushTimeOk;
        if (!showPush) {
            return Result.success();
        }

        // Saved before the empty-content check, so once the gates pass the day counts as used even
        // if nothing ends up posted.
        SharedPrefs.applyLong("Push", "LAST_PUSH_TIME", System.currentTimeMillis());

        // Only a title and a message that are both empty stop the run; either one alone is enough
        // to continue.
        if (TextUtils.isEmpty(pushContent.title) && TextUtils.isEmpty(pushContent.message)) {
            return Result.success();
        }

        Context context = getApplicationContext();
        NotificationCompat.Builder notificationBuilder;
        // Android 8.0 and later need a channel, and creating one again with an existing id does
        // not duplicate it. On older versions the builder ignores the channel id, and the priority
        // sets how prominent the notification is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.push_channel_name_str);
            String description = context.getString(R.string.push_channel_description_str);
            String channelId = "PushNotification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);

            notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.push_notification_small_vec)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        } else {
            String channelId = "PushNotification";
            notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.push_notification_small_vec)
                    .setPriority(NotificationCompat.PRIORITY_MAX);
        }

        notificationBuilder
                .setCustomHeadsUpContentView(AppUtils.createPushRemoteViews(context, pushContent))
                .setCustomContentView(AppUtils.createPushRemoteViews(context, pushContent));

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("IS_NOTIFICATION", true);
        intent.putExtra("jumpTo", pushContent.jumpTo);
        // NEW_TASK is required to start an activity from this non-activity context, and CLEAR_TASK
        // drops any existing task so the app opens fresh on MainActivity with the notification
        // extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each run; an explicit mutability flag is required on recent Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        int notificationId = 100001;
        // One fixed id, cancelled first, means a new push replaces any earlier one still in the
        // tray.
        notificationManager.cancel(notificationId);
        notificationManager.notify(notificationId, notificationBuilder.build());

        app.helper.AppUtils.logFlurryEvent("App_Local_Push_Show");
        app.helper.AppUtils.logAnalyticsEvent("App_Local_Push_Show");
        return Result.success();
    }

}
