/*
 * Performs one ad fetch as a form-encoded POST. buildRequest packs device, user, app, token and
 * SDK info together with the requested slot into a clientInfo JSON parameter. fetchAds then adds a
 * random nonce, signs the request, executes it and parses the reply. Each outcome is reported
 * through EventTracker as a REQUEST diagnosis event. fetchAds stores the context and request info
 * first because buildRequest and handleResponse read them, so those two only work after fetchAds
 * has set them.
 */
package app.ads.request;

import android.content.Context;

import app.net.http.BaseRequest;
import app.net.http.HttpClient;
import app.net.http.HttpError;
import app.net.http.HttpRequest;
import app.net.http.HttpResponse;
import app.net.http.NameValuePair;
import app.net.http.RequestResult;
import app.ads.model.AdRequestInfo;
import app.ads.model.AdResponse;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.ads.util.Md5Util;
import app.device.info.DeviceInfoBuilder;
import app.device.token.TokenInfo;
import ad.track.event.EventTracker;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用：
 * 1. 直接使用 {@link #fetchAds(Context, AdRequestInfo)}
 */
public class AdFetcher extends BaseRequest<AdResponse> {


    /**
     * Set at the start of fetchAds. The success and error diagnosis events report time from this
     * point.
     */
    public long startTime;

    public Context context;
    public AdRequestInfo requestInfo;

    public AdFetcher(String url) {
        super(url);
    }

    public RequestResult<AdResponse> fetchAds(Context context, AdRequestInfo structure) {
        this.context = context;
        requestInfo = structure;
        startTime = System.currentTimeMillis();
        HttpClient httpClient = new HttpClient();

        RequestResult<AdResponse> requestResult;

        try {
            // appKey and appToken are inherited fields, set here so they are in place when the
            // request is built and signed.
            appKey = "fake_app_key";
            appToken = "fake_app_token";
            HttpRequest httpRequest = buildRequest();
            if (httpRequest != null) {
                // The nonce is the MD5 of a random UUID. It is added before sign runs, so it is
                // among the params at signing time.
                String nonce = Md5Util.md5(UUID.randomUUID().toString());
                httpRequest.params.add(new NameValuePair("nonce", nonce));
            }
            sign(httpRequest);

            Logger.info(logTag(), "HttpRequest: " + httpRequest.toString());

            long requestTime = System.currentTimeMillis();
            // Any exception from building, signing, executing or parsing lands in the catch below
            // and becomes an EXCEPTION result.
            HttpResponse response = httpClient.execute(httpRequest, HttpClient.timeout);
            handleResponse(response, requestTime);
            requestResult = parseResponse(response);
        } catch (Exception e) {
            Logger.errorWithThrowable(logTag(), "request exception", e);
            requestResult = new RequestResult<>(HttpError.EXCEPTION);
        }

        String result;
        // A value with no error counts as success. A value with a non-zero code is a server error
        // and is logged with that code. Anything else is logged with the error's name.
        if (requestResult.value != null && requestResult.error == null) {
            result = "request_success";
            EventTracker.logDiagnosisSimple(requestInfo.upId, "REQUEST", result, startTime, "");
        } else {
            if (requestResult.value != null && requestResult.value.code != 0) {
                // server error
                result = "request_error";
                EventTracker.logDiagnosisSimple(requestInfo.upId, "REQUEST", result, startTime, "" + requestResult.value.code);
            } else {
                // client error
                result = "request_error";
                EventTracker.logDiagnosisSimple(requestInfo.upId, "REQUEST", result, startTime, requestResult.error.name());
            }
        }

        return requestResult;
    }

    @Override
    public void handleResponse(HttpResponse response, long requestTime) {
        // Only a non-200 status is reported here, as an http_error event timed from requestTime. A
        // null response reports nothing.
        if (response != null) {
            boolean isHttpCodeSuccess = response.statusCode == 200;
            if (!isHttpCodeSuccess) {
                Logger.error("e", "http response is null");
                EventTracker.logDiagnosisSimple(requestInfo.upId, "REQUEST", "http_error", requestTime,
                        "responseCodeError : " + response.statusCode);
            }
        }
    }

    @Override
    public HttpRequest buildRequest() {
        HttpRequest httpRequest = HttpRequest.create(url);
        httpRequest.method = HttpRequest.HttpMethod.POST;
        // A failure while building the JSON is only logged. The request is still returned,
        // carrying whatever params and headers were added before the failure.
        String clientInfoStr = null;
        //cfg parameters
        try {
            JSONObject clientInfo = new JSONObject();
            JSONObject jsonObject = DeviceInfoBuilder.buildDeviceInfo(context);
            jsonObject.put("os", "android");
            clientInfo.put("deviceInfo", jsonObject);

            clientInfo.put("userInfo", DeviceInfoBuilder.buildCommonUserInfo(context));

            clientInfo.put("appInfo", DeviceInfoBuilder.buildCommonApplicationInfo(context));
            clientInfo.put("impRequests", buildImpRequests());
            JSONObject adSdkInfo = buildSdkInfo();
            clientInfo.put("adSdkInfo", adSdkInfo);

            JSONObject jsonObjToken = TokenInfo.buildTokenInfo(context);
            clientInfo.put("context", jsonObjToken);

            clientInfoStr = clientInfo.toString();
            httpRequest.params.add(new NameValuePair("clientInfo", clientInfoStr));
            String upId = requestInfo.upId;
            httpRequest.params.add(new NameValuePair("upId", upId));
            httpRequest.params.add(new NameValuePair("v", String.valueOf(2.1)));
            httpRequest.headers.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8"));
            if (GlobalContext.isReady) {
                Logger.debugArgs("e", "client info : ", clientInfo.toString());
                Logger.debugArgs("e", "request is : ", httpRequest.toString());
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("e", "buildHttpRequest exception:", e);
        }

        return httpRequest;
    }

    /**
     * Wraps the single slot request in a one-element array. For example, upId "a" with adCount 1
     * gives [{"tagId":"a","adsCount":1}].
     */
    public final JSONArray buildImpRequests() {
        JSONArray impArr = new JSONArray();
        try {
            JSONObject impObj = new JSONObject();
            impObj.put("tagId", requestInfo.upId);
            impObj.put("adsCount", requestInfo.adCount);
            impArr.put(impObj);
        } catch (Exception e) {
            Logger.errorWithThrowable("e", "buildImpRequest exception:", e);
        }

        return impArr;
    }

    /**
     * Reports the SDK version in adSdkInfo. A JSONException leaves the object empty.
     */
    private JSONObject buildSdkInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "5.0.6");
        } catch (JSONException e) {
            Logger.errorWithThrowable("e", "buildSdkInfo", e);
        }
        return jsonObject;
    }

}
