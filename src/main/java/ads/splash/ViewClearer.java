/*
 * A Runnable that removes all child views from the manager's container when run.
 */
package ads.splash;

public class ViewClearer implements Runnable {

    public final SplashAdManager splashManager;

    public ViewClearer(SplashAdManager splashManager) {
        this.splashManager = splashManager;
    }

    @Override
    public void run() {
        splashManager.container.removeAllViews();
    }

}
