package app.core.base.common.shared.ui.main.start;

import android.content.Intent;

import app.gdpr.GdprManager;
import fly.coloraxy.art.paint.pixel.modules.gdpr.FCGdprReadActivity;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

/**
 * What the home screen shows once the intro video is over and the policy stands: the GDPR page
 * while an EU user's consent is still to be confirmed, else the startup dialogs.
 */
public class StartupFlow {

    public static final String GDPR_URL = "http://www.studio.example/apps/alderix/en/hw/privacypolicy.html";

    /** fromPolicy: the policy screen has just been accepted. */
    public static void start(MainActivity host, boolean fromPolicy) {
        // The activity may be closing by the time this runs; then nothing is shown.
        if (host.isFinishing()) {
            return;
        }
        // Only TO_BE_CONFIRMED opens the GDPR page; every other consent state goes straight to the
        // startup dialogs.
        if (GdprManager.consentState == GdprManager.ConsentState.TO_BE_CONFIRMED) {
            host.startActivity(new Intent(host, FCGdprReadActivity.class).putExtra("url", GDPR_URL));
        } else {
            host.showStartupDialogs();
        }
    }
}
