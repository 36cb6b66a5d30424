/*
 * Lowercase hex MD5 of a string's default-charset bytes. Null hashes the same as empty input.
 */
package app.ads.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Md5相关工具类方法集合
 *
 */
public final class Md5Util {

    public static String md5(String data) {
        String result = "";

        String key = (data == null) ? "" : data;
        byte[] bytes = key.getBytes();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes); // Update the digest using the specified array of bytes

            // Zero-padding to 32 digits restores leading zeros that BigInteger drops.
            result = String.format("%1$032X", new BigInteger(1, md.digest()));
        } catch (Exception e) {

        }
        return result.toLowerCase();
    }
}
