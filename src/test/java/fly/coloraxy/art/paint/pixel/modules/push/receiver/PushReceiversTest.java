/*
 * Robolectric tests of the hourly alarm that posts a push notification, the worker it starts and
 * the boot receiver that schedules it again. WorkManager runs on a synchronous executor, so firing
 * the alarm runs its work at once. alarmAt moves the default time zone so the local hour is the
 * one asked for, backdates the stored first-start time, fires the pending alarm and returns what
 * was posted. The tests check one notification a day, the 9-to-22 window with the two-hour grace
 * after first start, and rescheduling on boot.
 */
package fly.coloraxy.art.paint.pixel.modules.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.prefs.SharedPrefs;
import fly.coloraxy.art.paint.pixel.Host;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

/** The hourly alarm the app sets, the worker it starts and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    /**
     * The process-wide default zone, kept so restoreZone can put it back after alarmAt changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow lets the tests look at and fire the alarm the app scheduled.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** What the manifest's startup provider does on a device: WorkManager starts with the app (here running work at once). */
    @Before
    public void startWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Puts the device in a time zone where it is now the given hour, first started hoursAgo before, and fires the alarm. */
    private List<Notification> alarmAt(int hour, int hoursAgo) {
        // Milliseconds since the epoch divided by 3 600 000 give whole hours; modulo 24 gives the
        // current UTC hour, since the epoch starts at midnight UTC.
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        // The offset ((hour - utcHour + 36) % 24 - 12) stays between -12 and +11 hours; for hour
        // 12 and UTC hour 20 it is 28 % 24 - 12 = -8, so local time is 20 - 8 = 12.
        TimeZone.setDefault(new SimpleTimeZone(((hour - utcHour + 36) % 24 - 12) * 3_600_000, "push"));
        // The long literal keeps hoursAgo times an hour in long arithmetic.
        SharedPrefs.applyDefaultLong("key_app_first_start_time", System.currentTimeMillis() - hoursAgo * 3_600_000L);
        // The app must already have scheduled the alarm, repeating every hour.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        alarms.fireAlarm(alarm);
        // Idles so the receiver and the work it starts can post.
        Host.idle(10);
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void alarmPostsOneNotificationADayThatOpensMainActivity() {
        List<Notification> posted = alarmAt(12, 3);
        // At noon, three hours after first start, exactly one notification is posted, using the
        // push layout.
        assertEquals(1, posted.size());
        assertEquals(R.layout.push_notification_lay, posted.get(0).contentView.getLayoutId());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("IS_NOTIFICATION", false));

        notifications.cancelAll();
        // A second alarm on the same day posts nothing, even after the first notification was
        // cleared.
        assertTrue(alarmAt(13, 3).isEmpty());
        // Opening the notification's intent shows MainActivity on its first page.
        assertEquals(0, Host.launchAccepted(open).viewPager.getCurrentItem());
    }

    @Test
    public void noNotificationOutsideNineToTwentyTwoOrWithinTwoHoursOfFirstStart() {
        // Hours 3 and 22 fall outside the window, and at noon one hour after first start is still
        // inside the grace period.
        assertTrue(alarmAt(3, 3).isEmpty());
        assertTrue(alarmAt(22, 3).isEmpty());
        assertTrue(alarmAt(12, 1).isEmpty());
    }

    @Test
    public void bootSetsTheHourlyAlarmAgain() {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancelling with the alarm's own PendingIntent removes it; the null check confirms
        // nothing is scheduled.
        manager.cancel(alarms.peekNextScheduledAlarm().operation);
        assertNull(alarms.peekNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle(100);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        // Boot schedules an hourly alarm again, whose intent carries the push action.
        assertEquals("push_action", shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
