/*
 * Parses the common JSON envelope of a server response, status, message and code with defaults of
 * -1, empty and 0, and treats status 0 as success.
 */
package app.net.http;

import app.ads.model.AdResponse;
import app.ads.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {

    public int status = -1;

    public String message;

    public int code = 0;

    public abstract boolean hasContent();

    /**
     * Malformed JSON throws JSONException to the caller; the cast below requires the instance to
     * be an AdResponse, whose ad list and control object are read from the same JSON object.
     */
    public BaseResponse(String jsonString) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonString);
        status = jsonObj.optInt("status", -1);
        message = jsonObj.optString("message", "");
        code = jsonObj.optInt("code", 0);
        AdResponse adResponse = (AdResponse) this;
        try {
            adResponse.extraJson = jsonObj;
            jsonObj.optString("triggerId");
            adResponse.adsArray = adResponse.extraJson.optJSONArray("adInfos");
            adResponse.adControlJson = adResponse.extraJson.optJSONObject("adSdkControl");
            adResponse.extraJson.optJSONArray("cacheAssets");
        } catch (Exception e) {
            Logger.errorWithThrowable("b", "parse exception", e);
        }
    }

    final public boolean isSuccess() {
        return status == 0;
    }


}
