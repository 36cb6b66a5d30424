/*
 * Turns name/value pairs into a URL-encoded query string, joining pairs with "&".
 */
package app.core.net;

import app.ads.util.Logger;
import app.net.http.NameValuePair;

import java.net.URLEncoder;
import java.util.List;

/**
 * Util class to build query string
 */
public class QueryStringBuilder {

    /**
     * Convert param list to query string
     * @param params parameters
     * @return query string, or null if a pair cannot be encoded
     */
    static public String buildQueryString(List<NameValuePair> params) {
        StringBuffer query = new StringBuffer();

        if(params != null) {
            for (NameValuePair item : params) {
                try {
                    // Pairs with a null value are dropped entirely. The name is not checked.
                    if(item.second == null) {
                        continue;
                    }
                    query.append(URLEncoder.encode(item.first, CHARSET_UTF_8))
                            .append("=")
                            .append(URLEncoder.encode(item.second, CHARSET_UTF_8))
                            .append("&");
                } catch (Exception e) {
                    Logger.info(TAG, "Failed to convert from param list to string: " + e.toString());
                    Logger.info(TAG, "pair: " + item.toString());
                    // One failed encoding discards the whole query and returns null rather than a
                    // partial string.
                    return null;
                }
            }
        }

        // Removes the trailing "&". For example, [("a","1"),("b",null),("c d","x")] gives
        // "a=1&c+d=x", and a null or empty list gives "".
        if(query.length() > 0) {
            query.deleteCharAt(query.length() - 1);
        }

        return query.toString();
    }

    private static final String TAG = "e";
    private static final String CHARSET_UTF_8 = "UTF-8";
}
