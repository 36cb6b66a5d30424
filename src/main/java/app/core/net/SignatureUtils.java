package app.core.net;

import android.text.TextUtils;

import app.ads.util.Md5Util;
import app.net.http.NameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class collects different methods for signatures.
 */
public final class SignatureUtils {

    /**
     * Builds an MD5 signature of a POST request.
     *
     * @param host request host.
     * @param requestShortUrl request short url.
     * @param parameters name/value parameters, if there is any.
     * @param appSecret app secret.
     * @return signature based on the given arguments.
     */
    public static String buildSignature(String host, String requestShortUrl, List<NameValuePair> parameters, String appSecret) {

        StringBuilder httpRequestPart = new StringBuilder();
        StringBuilder headerPart = new StringBuilder();

        // With null parameters even the POST, host and path lines are left out; only the app
        // secret part gets signed.
        if (parameters != null){

            httpRequestPart
                    .append(FMT_POST)
                    .append(FMT_NEW_LINE)
                    .append(host)
                    .append(FMT_NEW_LINE)
                    .append(requestShortUrl)
                    .append(FMT_NEW_LINE);

            // Sort parameter names; a later duplicate replaces the earlier value.
            Map<String, NameValuePair> paramMap = new HashMap<String, NameValuePair>();
            List<String> paramNameList = new ArrayList<String>();
            for (NameValuePair parameter : parameters) {
                // Filter out straight away.
                if (parameter != null
                        && !TextUtils.isEmpty(parameter.first)){

                    // Each name is recorded once to keep the sort list free of duplicates, while
                    // put() below lets the last value win.
                    if (!paramMap.containsKey(parameter.first)){
                        paramNameList.add(parameter.first);
                    }
                    paramMap.put(parameter.first, parameter);
                }
            }
            // The sort is lexicographic by code unit, so "B" sorts before "a"; the client and the
            // verifier must order names the same way.
            Collections.sort(paramNameList);

            // Make header part.
            for (String paramName : paramNameList){
                if (headerPart.length() > 0){
                    headerPart.append(FMT_AND);
                }
                // These string should be URL-encoded.
                headerPart.append(URLEncoder.encode(paramName));
                headerPart.append(FMT_EQUALS);
                // A null value throws NullPointerException from URLEncoder.encode, because null
                // values are not filtered out here.
                headerPart.append(URLEncoder.encode(paramMap.get(paramName).second));
            }
        }

        // Add app secret string and compute MD5.
        headerPart.append(FMT_APP_SECRET).append(appSecret);

        httpRequestPart.append(headerPart.toString());

        // Example signed text: "POST\nhost\n/path\na=1&b=2&appSecret=S". With no parameters it
        // starts with "&appSecret=".
        return Md5Util.md5(httpRequestPart.toString());
    }

    private static final String FMT_POST = "POST";
    private static final String FMT_EQUALS = "=";
    private static final String FMT_NEW_LINE = "\n";
    private static final String FMT_AND = "&";
    private static final String FMT_APP_SECRET = "&appSecret=";

}
