/*
 * Combines the system description under ds and the validation token under token into one JSON
 * object, logging instead of throwing if either put fails.
 */
package app.device.token;

import android.content.Context;

import app.ads.util.Logger;

import org.json.JSONObject;

/**
 * 设备信息json对象，包含ds与token信息
 */
public class TokenInfo {


  /**
   * 构造设备信息键值对。
   * 键值对包括ds键和token键，ds键是一个JSONObject，token键是字符串
   *
   * @param context 上下文
   * @return JsonObject ds是设备系统信息，token是系统分析服务提供的验证信息
   */
  public static JSONObject buildTokenInfo(Context context) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("ds", SystemInfo.buildSystemInfo(context));
      jsonObject.put("token", SystemInfo.getDeviceToken(context));
    } catch (Exception e) {
      Logger.errorWithThrowable("a", "build e : ", e);
    }
    return jsonObject;
  }

}
