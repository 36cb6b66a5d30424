/*
 * Sets an inexact hourly wake-up alarm and, each time it is delivered, queues the push worker as
 * one-time work. onReceive only sees push_action after scheduleAlarm has run, and the boot
 * receiver calls scheduleAlarm again after a restart. The worker alone decides whether a
 * notification is actually shown, so most hourly triggers end without one.
 */
package fly.coloraxy.art.paint.pixel.modules.push.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import fly.coloraxy.art.paint.pixel.modules.push.core.NIPushWorkerDisplay;

import java.util.Calendar;

/**
 * 时间开始闹钟监听器
 *
 * 基于AlarmManager定时触发本地推送
 */
public class NIAlarmReceiver extends BroadcastReceiver {

    public static void scheduleAlarm(Context context) {

        // 创建一个Intent
        Intent intent = new Intent(context, NIAlarmReceiver.class);
        intent.setAction("push_action");
        // 获取一个AlarmManager对象
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // 创建一个PendingIntent对象
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        // Only the hour is changed below, so minutes and seconds stay as they are now. Called at
        // 14:20, the first trigger is 01:20 today, which has already passed, so the alarm fires
        // soon and then about every hour.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 设置第一次执行的时间
        calendar.set(Calendar.HOUR_OF_DAY, 1); // 小时设为1点
        // 设置重复间隔为每小时执行一次
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.equals("push_action", action)) {
            return;
        }

        // No constraints are set, so the work may run at once whatever the network or charging
        // state.
        Constraints constraints = new Constraints.Builder()
                .build();
        OneTimeWorkRequest notificationWorkRequest = new OneTimeWorkRequest.Builder(NIPushWorkerDisplay.class)
                .addTag("AppContentPushTag") // 添加标签，用于区分工作任务
                .setConstraints(constraints)
                .build();
        // Earlier work with this tag is cancelled first, so hourly triggers never pile up into
        // several queued workers.
        WorkManager.getInstance(context).cancelAllWorkByTag("AppContentPushTag");
        WorkManager.getInstance(context).enqueue(notificationWorkRequest); // 添加任务到工作队列
    }

}
