/*
 * Base for a single HTTP request task: subclasses build an HttpRequest and handle the
 * HttpResponse, while this class turns the raw body into a typed RequestResult and signs requests.
 * parseResponse reads the body stream, parses it as an AdResponse and maps each failing stage to
 * an HttpError, logging diagnostics through the subclass's request info. sign appends appKey and a
 * signature to the request params, so it should run after every other param is added.
 */
package app.net.http;

import android.text.TextUtils;

import app.ads.model.AdResponse;
import app.ads.request.AdFetcher;
import app.ads.util.Logger;
import ad.track.event.EventTracker;
import app.core.net.SignatureUtils;
import app.core.util.IoUtils;

/**
 * 所有requstTask的基类
 *
 * @param <T> 网络返回的实体对象类型
 */
public abstract class BaseRequest<T extends BaseResponse> {

    public final String url;

    /**
     * Both appKey and appToken must be set before sign is called, or signing is skipped with only
     * a warning.
     */
    public String appKey;
    public String appToken;

    /**
     * 构造单次请求任务
     *
     * @param url http请求的url
     */
    public BaseRequest(String url) {
        // TextUtils.isEmpty rejects both null and empty urls.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can't be null");
        }
        this.url = url;
        System.currentTimeMillis();
    }

    /**
     * 构建http请求
     *
     * @return get/post请求组装的结果
     */
    public abstract HttpRequest buildRequest();

    /**
     * 解析返回的response
     *
     * @param response http结果
     */
    public abstract void handleResponse(HttpResponse response, long duration);

    /**
     * 解析body中的内容
     *
     * @param httpResponse http结果 原始文本
     * @return 单次请求结果
     */
    public final RequestResult<T> parseResponse(HttpResponse httpResponse) {
        String responseArgs = null;
        if (httpResponse != null && httpResponse.content != null) {

            // The whole body stream is read into memory; a null result leaves responseArgs null,
            // which yields NULL_RESPONSE below.
            byte[] bytes = IoUtils.readBytes(httpResponse.content);
            if (bytes != null) {
                responseArgs = new String(bytes);
                Logger.info(logTag(), String.format("HttpResponse: %s", responseArgs));
            }

        }
        if (TextUtils.isEmpty(responseArgs)) {
            Logger.warn(logTag(), "response null");
            return new RequestResult<T>(HttpError.NULL_RESPONSE);
        }
        // The cast requires every concrete subclass to be an AdFetcher; it runs outside the try,
        // so any other subclass throws ClassCastException out of this method.
        AdFetcher fetcher = (AdFetcher) this;
        T response = null;
        try {
            AdResponse adResponse = new AdResponse(responseArgs);
            if (adResponse.isSuccess() && adResponse.adControlJson != null) {
                // The diagnosis flag inside adSdkControl switches event tracking globally and
                // defaults to true when the key is absent; it is only set for a successful
                // response that carries the control object.
                EventTracker.trackEnabled = adResponse.adControlJson.optBoolean("diagnosis", true);
            }
            response = (T) adResponse;

        } catch (Exception e) {
            // A parse failure leaves response null, so it is reported as INVALID_RESPONSE below.
            Logger.errorWithThrowable("e", "parseHttpResponse Exception:", e);

            EventTracker.logDiagnosisSimple(fetcher.requestInfo.upId, "REQUEST", "request_exception", fetcher.startTime,
                    e.getMessage());
        }
        // Checks run in order: nothing parsed, then status not 0 (SERVER, keeping the response so
        // its message stays available), then no content (NO_CONTENT); only a response passing all
        // three is a plain success.
        if (response == null) {
            Logger.warn(logTag(), "response invalid");
            return new RequestResult<T>(HttpError.INVALID_RESPONSE);
        } else if (response != null && !response.isSuccess()) {
            Logger.warn(logTag(), "response error, message: " + response.message);
            return new RequestResult<T>(response, HttpError.SERVER);
        } else if (!response.hasContent()) {
            Logger.warn(logTag(), "response no content");
            return new RequestResult<T>(response, HttpError.NO_CONTENT);
        } else {
            return new RequestResult<T>(response);
        }
    }

    public final String logTag() {
        return "e@SV";
    }

    /**
     * 给请求进行签名 使用appKey和appToken
     *
     * @param request 签名对象
     * @see SignatureUtils#buildSignature
     */
    public final void sign(HttpRequest request) {
        if (request == null) {
            Logger.warn(logTag(), "HttpRequest is null, skip sign");
            return;
        }

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appToken)) {
            Logger.warn(logTag(), "No appKey or appToken, maybe need one");
            return;
        }

        // appKey is added before the signature is computed so the signature covers it; the sign
        // pair is appended afterwards and is not part of its own input.
        request.params.add(new NameValuePair("appKey", appKey));
        String hashCode = SignatureUtils.buildSignature(request.host, request.path, request.params, appToken);
        request.params.add(new NameValuePair("sign", hashCode));
    }
}
