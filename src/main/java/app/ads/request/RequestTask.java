/*
 * Executes one dispatched ad request on a pool thread. It picks the fetch endpoint, calls
 * AdFetcher.fetchAds, and passes either the parsed ads or an ErrorInfo to the request's listener.
 * The finally block always hands the request back to AdDispatcher.onRequestFinished. That frees
 * the running slot and starts the next pending request even when fetching or a listener call
 * throws.
 */
package app.ads.request;

import app.net.http.RequestResult;
import app.ads.model.AdRequestInfo;
import app.ads.model.AdResponse;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.core.error.ErrorInfo;

import java.util.List;

public class RequestTask implements Runnable {
    public final AdDispatcher dispatcher;
    public final AdRequestInfo request;

    public RequestTask(AdDispatcher adDispatcher, AdRequestInfo requestStructure) {
        this.dispatcher = adDispatcher;
        this.request = requestStructure;
    }

    @Override
    public void run() {
        AdFetcher fetcher;
        RequestResult<AdResponse> requestResult;
        try {
            // The debug flag picks the test endpoint instead of the production one; the system
            // property "mimo.adserver" (scheme, host and port) points both at another server.
            if (GlobalContext.isDebug) {
                fetcher = new AdFetcher(System.getProperty("mimo.adserver", "https://test.adserver.example") + "/union/fetchAds");
            } else {
                fetcher = new AdFetcher(System.getProperty("mimo.adserver", "https://api.adserver.example") + "/union/fetchAds");
            }
            requestResult = fetcher.fetchAds(this.dispatcher.context, request);
            // Success needs a result with a value, no error and at least one ad. Anything else,
            // including a successful but empty reply, takes the error path.
            if (requestResult != null && requestResult.value != null && requestResult.error == null && ((AdResponse) requestResult.value).hasContent()) {
                List parseAds = AdDispatcher.parseAds(this.dispatcher, (AdResponse) requestResult.value);
                request.listener.onSuccess(parseAds);
            } else {
                ErrorInfo errorInfo = new ErrorInfo();
                if (requestResult != null) {
                    // A server code of 0 or no value at all marks a client-side failure, so the
                    // code comes from requestResult.error. A non-zero server code is passed on
                    // together with the server's message.
                    if (requestResult.value == null || ((AdResponse) requestResult.value).code == 0) {
                        errorInfo.code = requestResult.error.code;
                    } else {
                        errorInfo.code = ((AdResponse) requestResult.value).code;
                        errorInfo.message = ((AdResponse) requestResult.value).message;
                    }
                }
                Logger.error("d", "request error errorCode=" + errorInfo.code);
                request.listener.onError(errorInfo);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by onSuccess, ends here, and the listener gets
            // an ErrorInfo that carries only a fixed message.
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.message = "Dispatcher request exception";
            request.listener.onError(errorInfo);
            Logger.errorWithThrowable("d", "execute exception:", e);
        } finally {
            dispatcher.onRequestFinished(request);
        }
    }
}
