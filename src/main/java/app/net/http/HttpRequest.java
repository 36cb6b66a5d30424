/*
 * Mutable description of an HTTP call: the raw url, a method defaulting to GET, and lists of
 * params and headers, with host and path split out of the url for signing.
 */
package app.net.http;

import common.lib.shared.tools.FileUtils;
import app.ads.util.Logger;
import app.core.net.QueryStringBuilder;


import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    public String host;

    public String path;

    public String url;

    public HttpMethod method = HttpMethod.GET;

    public List<NameValuePair> params = new ArrayList<NameValuePair>();

    public List<NameValuePair> headers = new ArrayList<NameValuePair>();

    @Override
    public String toString() {
        try {
            String paramsString = "";
            boolean isFirst = true;
            // Params are joined without URL encoding, so this string can differ from the URL that
            // buildUrl produces for sending.
            for (NameValuePair param : params) {
                if (!isFirst) {
                    paramsString += "&";
                } else {
                    isFirst = false;
                }
                paramsString = paramsString + param.first + "=" + param.second;
            }
            String finalUrl = url;
            if (!finalUrl.contains("?")) {
                finalUrl += "?";
            }
            return finalUrl + paramsString;

        } catch (Exception e) {

        }
        return url;
    }

    public HttpRequest(String url) {
        this.url = url;
        int startIndex = this.url.indexOf("://");
        if (startIndex >= 0) {
            String httpHost = this.url.substring(startIndex + 3, this.url.length());
            startIndex = httpHost.indexOf("/");
            host = httpHost.substring(0, startIndex);
            String httpPath = httpHost.substring(startIndex,
                    httpHost.contains("?") ? httpHost.indexOf("?") : httpHost.length());
            path = httpPath;

        }
    }

    public static HttpRequest create(String url) {
        try {
            return new HttpRequest(url);
        } catch (Exception e) {
            Logger.errorWithThrowable("b", "Exception when building http request for " + url, e);
        }
        return null;
    }

    public String buildUrl() {
        String newUrl = url;
        // Only GET puts params in the URL; POST leaves the url unchanged because HttpClient writes
        // the params into the body.
        if (method == HttpRequest.HttpMethod.GET) {
            String urlParams = QueryStringBuilder.buildQueryString(params);
            if (!newUrl.contains("?")) {
                newUrl += "?";
            }
            newUrl = FileUtils.concat(newUrl, urlParams);
        }
        return newUrl;
    }

    public enum HttpMethod {
        POST, GET
    }
}
