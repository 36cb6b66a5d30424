/*
 * Holds the ad server's parsed reply on top of BaseResponse's code and message. hasContent is true
 * only for a non-null, non-empty adsArray, which parseAds and RequestTask check.
 */
package app.ads.model;

import app.net.http.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回的数据
 */
public class AdResponse extends BaseResponse {
    /**
     * 广告列表
     */
    public JSONArray adsArray;
    /**
     * 限制信息
     */
    public JSONObject adControlJson;
    public JSONObject extraJson;

    public AdResponse(String json) throws JSONException {
        super(json);
    }

    @Override
    public boolean hasContent() {
        return adsArray != null && adsArray.length() > 0;
    }
}
