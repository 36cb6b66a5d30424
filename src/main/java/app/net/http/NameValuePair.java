/*
 * A string pair with the name as first and the value as second, used for both params and headers;
 * a null name or value throws after the pair is built.
 */
package app.net.http;

import android.util.Pair;

public class NameValuePair extends Pair<String, String> {
    public NameValuePair(String key, String value) {
        super(key, value);
        if (key == null) {
            throw new IllegalArgumentException("key may not be null");
        }
        if (value == null) {
            throw new IllegalArgumentException("value may not be null");
        }
    }


}
