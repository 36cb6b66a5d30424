package coloring.app.common.lib.core.support.main;

/**
 * The main screen's controller, created when a session starts while the main screen runs.
 */
public class MainController {

    private static MainController instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized MainController getInstance() {
        if (instance == null) {
            instance = new MainController();
        }
        return instance;
    }
}
