/*
 * Works out whether consent rules apply and what the consent outcome is. Two tri-state flags,
 * userConsent (whether rules apply) and grantedConsent, are stored in the gdpr_sp preferences as
 * 1, 0 or absent (-1). refreshConsentState combines them into consentState. init must run first to
 * load both flags; in the main process it also checks the locale, SIM, network and saved-language
 * countries. The setters persist their flag and refresh the state.
 */
package app.gdpr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.ads.BaseApplication;
import app.helper.AppUtils;
import app.prefs.SharedPrefs;

import java.util.Locale;

public class GdprManager {
    static {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Country codes matched by isEuCountry; there are 31 entries.
     */
    public static final String[] EU_COUNTRY_CODES = new String[]{
            "AT", "BE", "BG", "CY", "CZ", "DK", "EE", "FI", "DE", "HR",//10
            "FR", "GR", "HU", "IE", "IS", "IT", "LI", "LV", "LT", "LU",//20
            "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE",//30
            "GB"//31
    };

    public enum ConsentState {
        UNKNOWN(0),
        TO_BE_CONFIRMED(1),
        ACCEPTED(2),
        DECLINED(3);

        ConsentState(int value) {
        }
    }

    public static Boolean userConsent = null;

    public static Boolean grantedConsent = null;

    /** The consent worked out by the last refresh. */
    public static ConsentState consentState = ConsentState.UNKNOWN;

    /**
     * Upper-cases with the root locale and compares exactly, so "de" matches "DE" but " de"
     * matches nothing.
     */
    public static boolean isEuCountry(String country) {

        String upperCase = country.toUpperCase(Locale.ROOT);
        for (String code:EU_COUNTRY_CODES) {
            if (TextUtils.equals(upperCase, code)) {
                return true;
            }
        }

        return false;
    }

    public static void init() {
        // A stored -1 (nothing saved) loads as null.
        int userState = SharedPrefs.getInt("gdpr_sp", "GdprUserState", -1);
        if (userState == 1) {
            userConsent = true;
        } else if (userState == 0) {
            userConsent = false;
        } else {
            userConsent = null;
        }
        int grantedState = SharedPrefs.getInt("gdpr_sp", "GrantedState", -1);
        if (grantedState == 1) {
            grantedConsent = true;
        } else if (grantedState == 0) {
            grantedConsent = false;
        } else {
            grantedConsent = null;
        }

        // The country checks run only in the main process. The cached flag is true when the
        // process name is empty or equals the package name.
        if (BaseApplication.cachedFlag == null) {
            BaseApplication.cachedFlag = TextUtils.isEmpty(BaseApplication.getProcessName()) || TextUtils.equals(BaseApplication.getProcessName(), BaseApplication.instance.getPackageName());
        }
        if (BaseApplication.cachedFlag) {
            Locale locale = Locale.getDefault();
            boolean euCountry = isEuCountry(locale.getCountry());
            // A listed locale country settles the check at once. Otherwise the SIM country is
            // tried, then the network country, and with neither the flag becomes false.
            if (euCountry) {
                setUserConsent(true);
            } else {
                String currentCountry = "";
                TelephonyManager tm = (TelephonyManager) BaseApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    if (!TextUtils.isEmpty(tm.getSimCountryIso())) {
                        currentCountry = tm.getSimCountryIso().trim();
                    } else if (!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
                        currentCountry = tm.getNetworkCountryIso().trim();
                    }
                }

                boolean isEuCountry = isEuCountry(currentCountry);
                setUserConsent(isEuCountry);
            }

            // The saved language code, mapped to a country, or else the locale country, can turn
            // the flag on but never off. For example, an unlisted SIM together with a listed
            // language country ends with true.
            int languageCode = SharedPrefs.getDefaultInt("sp_key_language_code", -1);
            if (isEuCountry(languageCode != -1 ? AppUtils.getCountryCode(languageCode) : Locale.getDefault().getCountry())) {
                setUserConsent(true);
            }
        }
        // This runs outside the main process too, so consentState always reflects the stored
        // flags.
        refreshConsentState();

    }

    public static void setUserConsent(boolean consent) {
        // Writes and refreshes only on a change; passing the current value does nothing.
        if (userConsent == null || userConsent != consent) {
            userConsent = consent;
            SharedPrefs.applyInt("gdpr_sp", "GdprUserState", userConsent ? 1 : 0);
            refreshConsentState();
        }
    }

    /** The user's answer on the GDPR page. */
    public static void setGrantedConsent(boolean granted) {
        grantedConsent = granted;
        SharedPrefs.applyInt("gdpr_sp", "GrantedState", granted ? 1 : 0);
        refreshConsentState();
    }

    public static void refreshConsentState() {
        // The state is UNKNOWN until region is known and ACCEPTED where rules don't apply.
        // Otherwise grantedConsent gives TO_BE_CONFIRMED (no answer yet), ACCEPTED or DECLINED.
        if (userConsent == null) {
            consentState = ConsentState.UNKNOWN;
        } else if (userConsent) {
            if (grantedConsent == null) {
                consentState = ConsentState.TO_BE_CONFIRMED;
            } else if (grantedConsent) {
                consentState = ConsentState.ACCEPTED;
            } else {
                consentState = ConsentState.DECLINED;
            }
        } else {
            consentState = ConsentState.ACCEPTED;
        }
    }

}
