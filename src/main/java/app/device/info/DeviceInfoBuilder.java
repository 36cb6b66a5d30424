/*
 * Assembles three JSON objects describing the device, the host app and the user, reading Build
 * fields, system properties, telephony, network state and device identifiers. The device and user
 * builders catch and log their own exceptions, so a failure part way returns the keys put so far
 * instead of throwing. The app builder returns null when it has no context or package name. The
 * screen's long side and the web user agent are kept in static DeviceInfo fields on first use and
 * reused by later calls.
 */
package app.device.info;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.ads.util.AdInfo;
import app.device.DeviceFlags;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.ads.util.Md5Util;
import app.core.net.NetworkUtils;
import ad.device.info.DeviceIdProvider;
import ad.device.info.DeviceInfo;
import ad.device.info.SystemProperties;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public final class DeviceInfoBuilder {

  /**
   * 构建设备的基础信息
   *
   * @param context 上下文
   * @return 基础信息键值对
   */
  public static JSONObject buildDeviceInfo(Context context) {
    JSONObject info = new JSONObject();
    try {
      /**
       * screenWidth screenHeight screenDensity
       * model device androidVersion
       * miuiVersion miuiVersionName
       * bc make isInter os
       * modDevice customizedRegion
       */
      info.put("screenWidth", DeviceInfo.getScreenMinSize(context));
      // 屏幕长边尺寸只计算一次并缓存
      if (DeviceInfo.maxScreenSize == 0) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
            .getRealMetrics(metrics);
        DeviceInfo.maxScreenSize = Math.max(metrics.heightPixels, metrics.widthPixels);
      }
      info.put("screenHeight", DeviceInfo.maxScreenSize);
      float density;
      // A failure here must not abort the whole builder, so density falls back to -1; the int cast
      // truncates, e.g. 2.75 becomes 2.
      try {
        density = context.getResources().getDisplayMetrics().density;
      } catch (Exception e) {
        Logger.errorWithThrowable("a", "getDeviceDensity exception", e);
        density = -1.0F;
      }
      info.put("screenDensity", (int) density);
      info.put("model", Build.MODEL);
      info.put("device", Build.DEVICE);
      info.put("androidVersion", Build.VERSION.RELEASE);

      // An empty incremental build string is reported as UNKNOWN rather than left blank.
      String miuiVersion = TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? "UNKNOWN"
          : Build.VERSION.INCREMENTAL;
      info.put("miuiVersion", miuiVersion);

      String miuiVC = SystemProperties.get("ro.miui.ui.version.name", "UNKNOWN");
      info.put("miuiVersionName", miuiVC);

      info.put("bc", AdInfo.getBusinessCode());

      String make = Build.MANUFACTURER.toLowerCase(Locale.US);
      info.put("make", make);

      info.put("isInter", DeviceFlags.isInter);

      info.put("os", "android");
      // The two region properties are added only when isInter is set; otherwise the keys are
      // absent.
      if (DeviceFlags.isInter) {
        String modDevice = SystemProperties.get("ro.product.mod_device", "");
        info.put("modDevice", modDevice);

        String customizedRegion = SystemProperties.get("ro.miui.customized.region", "");
        info.put("customizedRegion", customizedRegion);
      }
    } catch (Exception e) {
      Logger.errorWithThrowable("d", "buildDeviceInfo exception", e);
    }

    return info;
  }

  /**
   * 构造平台信息，包括平台、包名、版本号
   *
   * @param context 上下文
   * @return 平台信息键值对
   */
  public static JSONObject buildCommonApplicationInfo(Context context) {
    String packageName = null;
    // Returns null for a null context, and also when the package name is empty, so callers must
    // check for null.
    if (context != null) {
      packageName = context.getPackageName();
    } else {
      return null;
    }

    JSONObject app = null;
    if (!TextUtils.isEmpty(packageName)) {
      app = new JSONObject();
      try {
        app.put("platform", DeviceInfo.getRomName());
        app.put("packageName", packageName);
        app.put("version", DeviceInfo.getAppVersionCode(context, packageName));
      } catch (Exception e) {
        Logger.errorWithThrowable("d", "buildCommonApplicationInfo exception", e);
      }
    }

    return app;
  }

  /**
   * 构造用户信息，包括地区、语言、国家、服务商、网络类型、UA，以及手机设备的标识符ID
   *
   * @param context 上下文
   * @return 用户信息键值对
   */
  public static JSONObject buildCommonUserInfo(Context context) {
    JSONObject userInfo = new JSONObject();
    try {
      userInfo.put("locale", DeviceInfo.getLocale());

      // The persisted system language wins; only when that property is empty does the default
      // locale's language code fill in.
      String language = SystemProperties.get("persist.sys.language", "");
      if (TextUtils.isEmpty(language)) {
        language = Locale.getDefault().getLanguage();
      }
      userInfo.put("language", language);

      userInfo.put("country", DeviceInfo.getRegion());

      String customization = SystemProperties.get("ro.carrier.name", "");
      userInfo.put("customization", customization);

      userInfo.put("networkType", NetworkUtils.getNetworkTypeCode(context));

      userInfo.put("connectionType", NetworkUtils.getNetworkType2(context).name());

      // mcc stays null when the IMSI is unavailable, shorter than five characters, or the lookup
      // throws; putting null then leaves serviceProvider out.
      String mcc = null;
      try {
        TelephonyManager telephonyManager = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
          // Keeps the first five IMSI characters, e.g. 460011234567890 gives 46001.
          mcc = imsi.substring(0, 5);
        }
      } catch (Exception e) {
        Logger.errorWithThrowable("c", "Get MCC/MNC exception", e);
      }

      userInfo.put("serviceProvider", mcc);

      // Hashing a fresh random UUID makes triggerId differ on every call.
      userInfo.put("triggerId", Md5Util.md5(UUID.randomUUID().toString()));

      // One identifier set is sent: the Google advertising ID with the personalization flag, or
      // otherwise the hardware, network and vendor IDs.
      if (AdInfo.isGoogleAdIdAvailable()) {
        // Created lazily here when nothing has set the shared instance yet.
        if (AdvertisingIdHelper.instance == null) {
          AdvertisingIdHelper.instance = new AdvertisingIdHelper();
        }
        userInfo.put("gaid", AdvertisingIdHelper.instance.getAdvertisingId());
        userInfo.put("isPersonalizedAdEnabled", AdInfo.isPersonalizedAdEnabled(context));
      } else {
        userInfo.put("imei", DeviceInfo.getImei(context));
        userInfo.put("mac", DeviceInfo.getWlanMac(context));
        userInfo.put("aaid", AdInfo.getAaid(context));

        // androidId stays empty if reading or hashing the setting throws, so the key is still
        // present.
        String androidId = "";
        try {
          androidId = Md5Util.md5(
              Settings.Secure.getString(context.getContentResolver(), "android_id"));
        } catch (Exception e) {
        }
        userInfo.put("androidId", androidId);
        userInfo.put("ip", NetworkUtils.getLocalIpAddress());
        userInfo.put("udId", DeviceIdProvider.getDeviceId(context, DeviceIdProvider.udIdType));
        userInfo.put("oaId", DeviceIdProvider.getDeviceId(context, DeviceIdProvider.oaIdType));
        userInfo.put("vaId", DeviceIdProvider.getDeviceId(context, DeviceIdProvider.vaIdType));
      }

      // The WebView user agent is fetched only while the cached value is empty; a Looper is
      // prepared first on threads that lack one.
      if (TextUtils.isEmpty(DeviceInfo.defaultValue)) {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        try {
          GlobalContext.checkInit();
          DeviceInfo.defaultValue = WebSettings.getDefaultUserAgent(GlobalContext.appContext);
        } catch (Exception e) {
          Logger.errorWithThrowable("a", "getWebUA error:", e);
        }
      }
      // If fetching failed, the cached value is still empty and is put as it is.
      userInfo.put("ua", DeviceInfo.defaultValue);
    } catch (Exception e) {
      Logger.errorWithThrowable("d", "buildCommonUserInfo exception", e);
    }
    return userInfo;
  }
}
