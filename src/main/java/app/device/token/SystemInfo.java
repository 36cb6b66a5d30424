/*
 * Gathers a system description (API level, CPU ABIs, fixed SDK version) and separately reads a
 * validation token from a content provider. Both methods log and swallow failures, returning what
 * was built so far or an empty string.
 */
package app.device.token;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import ad.device.info.CpuAbiList;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 提供设备的系统信息
 */
public class SystemInfo {

  private static final String TAG = "b";
  /**
   * Fixed version pair reported as advc and advn; the code 506 matches the name 5.0.6.
   */
  private static final int DS_SDK_VERSION = 506;
  private static final String DS_SDK_VERSION_NAME = "5.0.6";


  public static JSONObject buildSystemInfo(Context context) {
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put("ov", Build.VERSION.SDK_INT);

      ArrayList<String> abiList = (ArrayList<String>) CpuAbiList.getAbiList(context);
      int buildTokenAbiNum = abiList.size();
      String allAbi = null;
      // ABIs are joined with commas, e.g. [arm64-v8a, armeabi-v7a] gives "arm64-v8a,armeabi-v7a";
      // an empty list leaves allAbi null, so the abis key is omitted.
      if (buildTokenAbiNum > 0) {
        boolean firstAbi = true;
        for (String str : abiList) {
          if (firstAbi) {
            allAbi = str;
            firstAbi = false;
          } else {
            allAbi += "," + str;
          }
        }
      }
      jSONObject.put("abis", allAbi);

      jSONObject.put("advc", DS_SDK_VERSION);
      jSONObject.put("advn", DS_SDK_VERSION_NAME);
    } catch (Throwable e) {
      Logger.errorWithThrowable(TAG, "getMiuiDeviceSignature Throwable:", e);
    }

    // The JSON is logged only once GlobalContext reports ready.
    if (GlobalContext.isReady) {
      Logger.info(TAG, "ds: " + jSONObject.toString());
    }

    return jSONObject;
  }


  /**
   * 通过分析服务的ContentProvider获取设备验证token，再从中解析token内容
   *
   * @param context 上下文
   * @return token字符串
   */
  public static String getDeviceToken(Context context) {
    ContentResolver resolver = context.getContentResolver();
    String result = "";

    try {
      // If the provider is absent, the null client makes the call throw and the method returns the
      // empty string.
      ContentProviderClient client = resolver.acquireContentProviderClient(
          Uri.parse("content://com.miui.analytics.server.AnalyticsProvider"));
      Bundle bundle = client.call("getDeviceValidationToken", "", new Bundle());
      String dvt = bundle.getString("device_token_json");

      // The stored value is a JSON string whose token field is returned; a missing field throws
      // and also yields an empty string.
      if (!TextUtils.isEmpty(dvt)) {
        JSONObject dvtJson = new JSONObject(dvt);
        String token = dvtJson.getString("token");
        result = token;
      }
    } catch (Exception e) {
      Logger.errorWithThrowable(TAG, "getDeviceToken Exception:", e);
    }

    return result;
  }

}
