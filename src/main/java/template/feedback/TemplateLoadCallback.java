/*
 * Receives the outcome of a template ad request and updates the owning AdState. Errors and empty
 * results reach loadListener as failures, and a non-empty result stores its first ad.
 */
package template.feedback;

import app.ads.request.RequestListener;
import app.ads.model.AdData;
import app.ads.util.Logger;
import app.core.error.ErrorCode;
import app.core.error.ErrorInfo;

import java.util.List;

/**
 * 模板广告请求回调，请求成功或失败的回调事件
 */
public class TemplateLoadCallback  implements RequestListener {
    private static final String TAG = "b";

    public final AdState owner;

    public TemplateLoadCallback(AdState owner) {
        this.owner = owner;
    }

    // 请求失败
    @Override
    public void onError(ErrorInfo error) {
        Logger.error(TAG, "loadAndShow onFailure errorCode=" + error.code);
        AdState.notifyLoadFailed(owner, error);
    }

    // 请求成功
    @Override
    public void onSuccess(List<AdData> ads) {
        // A null or empty list is reported as ERROR_2001 directly rather than through
        // AdState.notifyLoadFailed, with the same log text.
        if (ads == null || ads.size() == 0) {
            ErrorCode error = ErrorCode.ERROR_2001;
            int code = error.code;
            String message = error.message;
            Logger.error(TAG, "notifyLoadFailed error.code=" + code + ",error.msg=" + message);
            if (owner.loadListener != null) {
                owner.loadListener.onAdLoadFailed(code, message);
            }
            return;
        }
        Logger.debug(TAG, "onLoad() onSuccess()");

        // Only the first ad is kept; it is stored before onAdLoaded so the listener can use it at
        // once.
        owner.adInfo = ads.get(0);

        // 回调接口
        if (owner.loadListener != null) {
            owner.loadListener.onAdLoaded();
        }
    }
}
