package app.core.lib.common.base.service.billing;

import app.analytics.events.EventDispatcher;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here: every purchase ends
 * unpaid. Only a test's own call to {@link #setPurchased} records a purchase.
 */
public class BillingManager {

    private static final BillingManager instance = new BillingManager();

    private boolean purchased;

    public static BillingManager getInstance() {
        return instance;
    }

    public boolean isPurchased() {
        return purchased;
    }

    /** For tests only: records or clears a purchase and tells the app's subscribers. */
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
        EventDispatcher.publish("billing_pro_user_status_changed");
    }
}
