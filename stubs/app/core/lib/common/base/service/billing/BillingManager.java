// Stand-in for the app store's billing service: every purchase ends unpaid.
package app.core.lib.common.base.service.billing;

import android.app.Activity;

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

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    /** Asks the store to buy the product; this stand-in always answers unpaid. */
    public void purchase(Activity activity, String productId, PurchaseListener listener) {
        activity.runOnUiThread(() -> listener.onPurchaseResult(false));
    }

    /**
     * Asks the store for the user's purchases; this stand-in answers from what it holds. A
     * purchase found makes the user VIP, which the app's subscribers are told of.
     */
    public void restorePurchases(Activity activity, PurchaseListener listener) {
        activity.runOnUiThread(() -> {
            if (purchased) {
                EventDispatcher.publish("billing_pro_user_status_changed");
            }
            listener.onPurchaseResult(purchased);
        });
    }

    /** For tests only: records or clears a purchase and tells the app's subscribers. */
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
        EventDispatcher.publish("billing_pro_user_status_changed");
    }
}
