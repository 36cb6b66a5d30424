/*
 * Turns a request result into native-ad load callbacks. On success, the first ad is stored in the
 * session's controller and wrapped for the app. An empty result or a request error becomes
 * onAdLoadFailed.
 */
package app.ad.nativead;

import com.miui.zeus.mimo.sdk.NativeAd;

import java.util.List;

import app.ads.request.RequestListener;
import app.ads.model.AdData;
import app.core.error.ErrorCode;
import app.core.error.ErrorInfo;

public class NativeLoadCallback implements RequestListener {

    public final NativeAdSession request;

    public NativeLoadCallback(NativeAdSession request) {
        this.request = request;
    }

    @Override
    public void onSuccess(List<AdData> adDataList) {
        // Only the first ad is used; a null or empty list falls through to ERROR_2001 so the app
        // still gets a failure callback.
        if (adDataList != null && adDataList.size() != 0) {
            AdData adData = adDataList.get(0);
            request.controller.adData = adData;
            NativeAdImpl nativeAd = new NativeAdImpl();
            nativeAd.adData = adData;
            NativeAd.NativeAdLoadListener l = request.listener;
            if (l != null) {
                l.onAdLoadSuccess(nativeAd);
            }
        } else {
            ErrorCode error = ErrorCode.ERROR_2001;
            int code = error.code;
            String message = error.message;
            NativeAd.NativeAdLoadListener l = request.listener;
            if (l != null) {
                l.onAdLoadFailed(code, message);
            }
        }
    }

    @Override
    public void onError(ErrorInfo error) {
        // Forwards the request's own code and message unchanged.
        NativeAd.NativeAdLoadListener l = request.listener;
        if (l != null) {
            l.onAdLoadFailed(error.code, error.message);
        }
    }
}
