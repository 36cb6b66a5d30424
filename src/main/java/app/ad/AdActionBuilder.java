/*
 * Builds an analytics AdAction carrying the fields every ad event shares: network type, package
 * name, app version code and name, timestamp and event type, plus optional touch coordinates and
 * an extension string. Callers then track it with the Analytics instance and trackerName held
 * here.
 */
package app.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import ad.device.info.DeviceInfo;
import ad.track.event.AdEventType;
import app.core.net.NetworkUtils;

/**
 * 广告事件的基类, 有一些通用的属性.
 */
public class AdActionBuilder {
    /**
     * Null or empty selects the single-argument action factory in buildAction.
     */
    public String actionName;

    public Analytics analytics;
    public String trackerName;
    public Context appContext;

    public AdAction buildAction(
            @Nullable String actionName,
            @NonNull AdEventType adEventType,
            @Nullable TouchPosition touchPosition,
            String adLocation) {

        final AdAction action;
        // With no name, the event type's enum name alone creates the action.
        if (TextUtils.isEmpty(actionName)) {
            action = Actions.newAdAction(adEventType.name());
        } else {
            action = Actions.newAdAction(actionName, adEventType.name());
        }

        Action baseAction = action.addParam("n", NetworkUtils.getNetworkType2(appContext).name())//网络类型 String
            .addParam("pn", appContext.getPackageName())//包名 String
            .addParam("avc", DeviceInfo.getOwnVersionCode(appContext));//app版本号
        // When package info can't be read, avn is sent as null.
        PackageInfo packageInfo = DeviceInfo.getPackageInfo2(appContext, appContext.getPackageName(), 0);
        baseAction.addParam("avn", packageInfo != null ? packageInfo.versionName : null)
            .addParam("ts", System.currentTimeMillis());
        // ReportTask always passes null, so its actions carry no coordinates.
        if (touchPosition != null) {
            action.addParam("downX", touchPosition.downX);
            action.addParam("downY", touchPosition.downY);
            action.addParam("upX", touchPosition.upX);
            action.addParam("upY", touchPosition.upY);
            action.addParam("width", touchPosition.width);
            action.addParam("height", touchPosition.height);
        }
        action.addParam("e", adEventType.name());//事件类型

        //扩展参数
        if (!TextUtils.isEmpty(adLocation)) {
            action.addParam("ex", adLocation);
        }
        return action;
    }

    /**
     * Keeps the application context, so a passed Activity is not retained.
     */
    public AdActionBuilder(Context context, String trackerName) {
        this.appContext = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerName = trackerName;
    }
}
