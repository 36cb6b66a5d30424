/*
 * Holds one template ad request's loaded ad, its listeners and a renderer created with it;
 * notifyLoadFailed logs the error and forwards its code and message to loadListener, and it needs
 * a non-null owner and error.
 */
package template.feedback;

import com.miui.zeus.mimo.sdk.TemplateAd;

import app.ads.model.AdData;
import app.ads.util.Logger;
import app.core.error.ErrorInfo;

public class AdState {
    private static final String TAG = "b";

    public AdData adInfo;
    public TemplateAd.TemplateAdLoadListener loadListener;
    public TemplateAd.TemplateAdInteractionListener interactionListener;
    public TemplateRenderer renderer = new TemplateRenderer();

    public static void notifyLoadFailed(AdState owner, ErrorInfo error) {
        Logger.error(TAG, "notifyLoadFailed error.code=" + error.code + ",error.msg=" + error.message);
        if (owner.loadListener != null) {
            owner.loadListener.onAdLoadFailed(error.code, error.message);
        }
    }

}
