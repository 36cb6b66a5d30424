/*
 * Counts started activities on the application to detect when the app enters and leaves the
 * foreground, and keeps weak references to the current top activity. When the count goes from zero
 * to one, it broadcasts APP_ENTER_FOREGROUND to its own package and publishes a session-start
 * event. Unless a tracked start happened within the last second, it may then show an ad on
 * MainActivity. When the count returns to zero, it broadcasts APP_ENTER_BACKGROUND and publishes a
 * session-end event. Top-activity references are set on create and resume, and cleared on destroy
 * only if they still point at that activity.
 */
package coloring.app.common.lib.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fly.coloraxy.art.paint.pixel.application.FCApplication;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

import coloring.app.common.lib.core.config.SessionTimes;
import app.ads.BaseApplication;
import coloring.app.common.lib.core.support.ads.AdManager;
import coloring.app.common.lib.core.support.main.MainController;
import app.analytics.events.EventDispatcher;

import java.lang.ref.WeakReference;

/**
 * Tracks the current activity and the app's foreground/background session transitions.
 */
public class SessionLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
  /**
   * Owns startedActivityCount, which this class increments in onActivityStarted and decrements in
   * onActivityStopped; the counter lives on the application, not here.
   */
  public final FCApplication application;

  public SessionLifecycleCallbacks(FCApplication application) {
    this.application = application;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    String logMessage = "FCApplication onActivityCreated *****> activity: " + activity;

    FCApplication.topActivityRef = new WeakReference<>(activity);
    if (activity instanceof BaseActivity) {
      FCApplication.topBaseActivityRef = new WeakReference<>((BaseActivity) activity);
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Android starts the next activity before stopping the previous one, so moving from A to B
    // takes the count 1, 2, 1 and never reaches zero; only leaving the app does.
    application.startedActivityCount = application.startedActivityCount + 1;
    String logMessage =
        "FCApplication onActivityStarted *****> activity: " + activity + " startedActivityCount: "
            + application.startedActivityCount;

    if (application.startedActivityCount == 1) {
      Context context = BaseApplication.appContext;
      Intent intent = new Intent("APP_ENTER_FOREGROUND");
      // setPackage limits delivery to receivers in this app's package.
      intent.setPackage(context.getPackageName());
      activity.getApplicationContext().sendBroadcast(intent);

      EventDispatcher.publish("notification_session_start");

      // Session start is skipped when any tracked start happened within the last second.
      long sinceAppStart = Math.abs(System.currentTimeMillis() - SessionTimes.lastAppStartTime);
      long sinceSessionStart =
          Math.abs(System.currentTimeMillis() - SessionTimes.lastSessionStartTime);
      long sinceActivityStart =
          Math.abs(System.currentTimeMillis() - SessionTimes.lastActivityStartTime);
      // Math.abs measures the distance in either direction. With lastSessionStartTime 400 ms ago,
      // 400 < 1000 and the whole start block is skipped; a never-set zero timestamp gives a huge
      // value and passes.
      if (sinceAppStart >= 1000L && sinceSessionStart >= 1000L && sinceActivityStart >= 1000L) {
        String sessionMessage =
            "FCApplication onSessionStart ++++++> activity: " + activity + " isMainActivityRunning: "
                + FCApplication.isMainActivityRunning;
        if (FCApplication.isMainActivityRunning) {
          MainController.getInstance();
        }
        if (activity instanceof MainActivity) {
          FCBaseAdsActivity adsActivity = (FCBaseAdsActivity) activity;
          boolean adShowing = adsActivity.adShowing;
          boolean adReady = AdManager.getInstance().isAdReady();
          boolean mainRunning = FCApplication.isMainActivityRunning;
          // An ad is shown only when none is already showing, the main activity is running and
          // AdManager reports one ready.
          if (!adShowing && mainRunning && adReady) {
            adsActivity.showAd();
          }
        }
      }
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    String logMessage = "FCApplication onActivityResumed *****> activity: " + activity;

    // Unlike onActivityCreated, resuming a non-BaseActivity clears topBaseActivityRef, so after a
    // resume it never names an older activity.
    FCApplication.topBaseActivityRef =
        (activity instanceof BaseActivity) ? new WeakReference<>((BaseActivity) activity) : null;
    FCApplication.topActivityRef = new WeakReference<>(activity);

    // firstLaunch becomes true on every resume and is set back to false in onActivityStopped when
    // the stopped activity is the recorded top one.
    if (!FCApplication.firstLaunch) {
      FCApplication.firstLaunch = true;
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    String logMessage = "FCApplication onActivityPaused *****> activity: " + activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {
    application.startedActivityCount = application.startedActivityCount - 1;
    String logMessage =
        "FCApplication onActivityStopped *****> activity: " + activity + " startedActivityCount: "
            + application.startedActivityCount;

    if (FCApplication.topActivityRef != null) {
      Activity topActivity = FCApplication.topActivityRef.get();
      if (topActivity != null && topActivity.equals(activity)) {
        FCApplication.firstLaunch = false;
      }
    }

    if (application.startedActivityCount == 0) {
      Context context = BaseApplication.appContext;
      Intent intent = new Intent("APP_ENTER_BACKGROUND");
      intent.setPackage(context.getPackageName());
      activity.getApplicationContext().sendBroadcast(intent);
      EventDispatcher.publish("notification_session_end");

      String sessionMessage =
          "FCApplication onSessionEnd ++----++> activity: " + activity + " isMainActivityRunning: "
              + FCApplication.isMainActivityRunning;
      // This applies the same one-second window as the start check, using the two end timestamps.
      long sinceSessionEnd = Math.abs(System.currentTimeMillis() - SessionTimes.lastSessionEndTime);
      long sinceActivityEnd =
          Math.abs(System.currentTimeMillis() - SessionTimes.lastActivityEndTime);
      if (sinceSessionEnd >= 1000L && sinceActivityEnd >= 1000L) {
        String endMessage =
            "FCApplication onSessionEnd ++----++> activity: " + activity + " isMainActivityRunning: "
                + FCApplication.isMainActivityRunning;
      }
    }

  }

  @Override public void onActivitySaveInstanceState(Activity activity,
      Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    String logMessage = "FCApplication onActivityDestroyed *****> activity: " + activity;

    // The identity comparison clears a reference only when it still names the destroyed activity,
    // so destroying a background activity keeps the current top.
    if (FCApplication.topActivityRef != null && activity == FCApplication.topActivityRef.get()) {
      FCApplication.topActivityRef = null;
    }
    if (FCApplication.topBaseActivityRef != null && activity == FCApplication.topBaseActivityRef
        .get()) {
      FCApplication.topBaseActivityRef = null;
    }
  }
}
