/*
 * Holds one static SharedPrefs instance created with the name google_advertising_id.
 */
package app.device.info;

import app.ads.util.SharedPrefs;

/**
 * 保存Google广告ID
 */
public class GoogleAdIdKeys {
  public static SharedPrefs googleAdIdKey = new SharedPrefs("google_advertising_id");
}
