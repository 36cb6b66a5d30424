/*
 * Receives an ad request's outcome: either the parsed ad list or error details.
 */
package app.ads.request;

import app.ads.model.AdData;
import app.core.error.ErrorInfo;

import java.util.List;

public interface RequestListener {
    void onSuccess(List<AdData> list);
    void onError(ErrorInfo errorInfo);
}
