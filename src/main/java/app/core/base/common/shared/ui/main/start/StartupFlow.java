package app.core.base.common.shared.ui.main.start;

import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

/**
 * What the home screen shows once the intro video is over and the policy stands.
 */
public class StartupFlow {

    /** fromPolicy: the policy screen has just been accepted. */
    public static void start(MainActivity host, boolean fromPolicy) {
        if (!host.isFinishing()) {
            host.showStartupDialogs();
        }
    }
}
