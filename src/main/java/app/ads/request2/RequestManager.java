/*
 * Lazily created singleton that forwards ad requests to its own AdDispatcher, checking the network
 * type only for logging.
 */
package app.ads.request2;

import android.content.Context;

import app.ads.model.AdRequestInfo;
import app.ads.request.AdDispatcher;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.core.net.NetworkType;
import app.core.net.NetworkUtils;

/*
    统一处理广告请求
*/
public class RequestManager implements RequestHandler {

    public static RequestManager sInstance;
    public Context appContext;
    public AdDispatcher dispatcher;

    /**
     * Double-checked locking creates the instance once. Construction throws IllegalStateException
     * until GlobalContext.appContext has been set.
     */
    public static RequestHandler getInstance() {
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sInstance = new RequestManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Requires GlobalContext to be initialised first. Each instance creates its own dispatcher.
     */
    public RequestManager() {
        GlobalContext.checkInit();
        appContext = GlobalContext.appContext;
        dispatcher = new AdDispatcher();
    }

    public void startRequest(AdRequestInfo adRequestInfo) {
        Logger.info("b", "startRequest");
        // Any exception from the network checks or from enqueue is logged and swallowed, so
        // callers never see it.
        try {
            NetworkUtils.getNetworkType2(appContext);
            // 慢网时仅记录日志，仍继续发起实时请求
            boolean isRtRequestAllowed = NetworkUtils.isNetworkTypeAllowed(appContext, NetworkType.NETWORK_WIFI.code)
                || NetworkUtils.isNetworkTypeAllowed(appContext, NetworkType.NETWORK_4G.code);

            // A network that is neither Wi-Fi nor 4G is logged at warn level, which Logger's
            // default level 1 lets through.
            if (!isRtRequestAllowed) {
                Logger.warn("b", "slow network");
            }
            Logger.info("b", "start real time request");
            dispatcher.enqueue(adRequestInfo);
        } catch (Exception e) {
            Logger.errorWithThrowable("b", "getAdResponse exception:", e);
        }
    }


}
