package fly.coloraxy.art.paint.pixel.common.vip;

import app.core.lib.common.base.service.billing.BillingManager;

/**
 * VIP state of the user, read from the billing service's purchase state.
 */
public class VipManager {

    private static final VipManager instance = new VipManager();

    public static VipManager getInstance() {
        return instance;
    }

    /**
     * Asks the billing service on every call; nothing is cached here.
     */
    public boolean isVip() {
        return BillingManager.getInstance().isPurchased();
    }

    public boolean isProUser() {
        return isVip();
    }
}
