package app.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import app.ads.util.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Remain basic necessary utilities for the networking.
 */
public final class NetworkUtils {

    /**
     * Obtain the first non-loopback IPv4 address of the device, Base64-encoded.
     *
     * @return encoded local address and null if cannot get one.
     */
    public static String getLocalIpAddress()
    {
        // use Enumeration to get all network Interface
        String ip = null;
        try
        {
            // Throws if getNetworkInterfaces() returns null; that is caught below and the method
            // returns null.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                // use Enumeration to get all ip addresses
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {

                    //if it is not a loop address then we return
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        ip = inetAddress.getHostAddress();
                        // Only the first match is kept: this break leaves the address loop, and
                        // the check below leaves the interface loop.
                        break;
                    }
                }
                if (ip != null) {
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            Logger.errorWithThrowable(TAG, FMT_GET_IP_ERROR, ex);
        }

        // An empty result also maps to null, so callers see either null or an encoded address.
        return TextUtils.isEmpty(ip) ? null : getEncryptIP(ip);
    }

    /**
     * Get the Base64 string of the ip address.
     *
     * @param ipAddress ip address.
     * @return encoded address, or empty string on failure.
     */
    private static String getEncryptIP(String ipAddress)
    {
        String encryptIP = "";
        try
        {
            byte[] ipByte = ipAddress.getBytes();
            encryptIP = Base64.encodeToString(ipByte, Base64.NO_WRAP);
        }
        catch (Exception ex)
        {
            Logger.errorWithThrowable(TAG, FMT_GET_ENCRYPT_IP, ex);
        }
        return encryptIP;
    }

    /**
     * Get active NetworkType2.
     *
     * @param context given context is required.
     * @return the network type.
     */
    public static NetworkType2 getNetworkType2(Context context)
    {
        switch (getNetworkTypeCode(context)) {

            // -1 is the marker getNetworkTypeCode returns for any unmetered network, not only
            // Wi-Fi.
            case -1:
                return NetworkType2.WIFI;

            case 1: // GPRS
            case 2: // EDGE
            case 4: // CDMA
            case 7: // 1xRTT
            case 11: // iDen
            case 16: // GSM
                return NetworkType2.MN2G;

            case 3: // UMTS
            case 5: // CDMA - EvDo rev. 0
            case 6: // CDMA - EvDo rev. A
            case 8: // HSDPA
            case 9: // HSUPA
            case 10: // HSPA
            case 12: // CDMA - EvDo rev. B
            case 14: // eHRPD
            case 15: // UMTS - HSPA+
            case 17: // TD-SCDMA
                return NetworkType2.MN3G;

            case 13: // LTE
            case 19: // LTE - CA
            case 20: // NR
                return NetworkType2.MN4G;

            // Unknown codes, including 0 (no connection or failure) and unmapped codes, fall
            // through to NONE.
            default:
                break;
        }
        return NetworkType2.NONE;
    }

    /**
     * A synchronous method to check whether a given type is allows.
     *
     * @param context given context.
     * @param allowedTypes given allowed types as a bit mask.
     * @return true if the current network is allowed.
     */
    public static boolean isNetworkTypeAllowed(Context context, int allowedTypes) {

        // Each current type is checked against its own bit, so a mask of 0 always returns false
        // and NONE is never allowed.
        NetworkType2 current = getNetworkType2(context);
        if (current == NetworkType2.NONE) {
            return false;

        } else if (current == NetworkType2.WIFI) {
            return (allowedTypes & NetworkType.NETWORK_WIFI.msgValue) != 0;

        } else if (current == NetworkType2.MN2G) {
            return (allowedTypes & NetworkType.NETWORK_2G.msgValue) != 0;

        } else if (current == NetworkType2.MN3G) {
            return (allowedTypes & NetworkType.NETWORK_3G.msgValue) != 0;

        } else if (current == NetworkType2.MN4G) {
            return (allowedTypes & NetworkType.NETWORK_4G.msgValue) != 0;
        }
        return false;
    }

    /**
     * Obtains the current active network type code.
     *
     * @param context given context.
     * @return 0 if there is no active network or on failure, -1 if the network is not metered,
     * otherwise mobile network code.
     */
    static public int getNetworkTypeCode(Context context)
    {
        try
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            int netType = 0;//No Connection
            // Connecting counts as connected, so a network that is still coming up is already
            // reported as usable.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                boolean flagNetWork = cm.isActiveNetworkMetered();
                // Metered status alone decides the branch: an unmetered mobile link reports -1 and
                // a metered Wi-Fi reports a telephony code.
                if(!flagNetWork)
                {
                    netType = -1;//WIFI
                }
                else
                {
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // Reading the telephony network type may need a phone-state permission; if it
                    // throws, the catch below returns 0.
                    netType = telephonyManager.getNetworkType();
                }
            }
            return netType;
        }
        catch (Exception ex)
        {
            Logger.errorWithThrowable(TAG, FMT_GET_NETWORK_TYPE_ERROR, ex);
        }
        return 0;
    }

    private static final String TAG = "c";

    private static final String FMT_GET_IP_ERROR = "Get local IP exception";
    private static final String FMT_GET_ENCRYPT_IP = "getEncryptIP:";
    private static final String FMT_GET_NETWORK_TYPE_ERROR = "get net type exception";

}
