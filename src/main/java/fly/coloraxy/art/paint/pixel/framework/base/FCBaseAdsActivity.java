package fly.coloraxy.art.paint.pixel.framework.base;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

import app.ads.InterstitialAdListener;
import app.analytics.events.EventDispatcher;
import app.ads.InterstitialAdWithCallback;
import app.ads.RewardVideoAdListener;
import app.task.PermissionUtils;
import app.timing.SessionTimer;
import coloring.app.common.lib.core.support.ads.AdManager;
import fly.coloraxy.art.paint.pixel.common.vip.VipManager;

/**
 * A screen that shows the app's interstitial and reward video ads.
 */
public abstract class FCBaseAdsActivity extends BaseActivity {

    public static final String REWARD_VIDEO_AD_ID = "YOUR_MIMO_REWARD_VIDEO_AD_ID";

    /** How long a screen waits for an interstitial before going on without it. */
    public long adTimeoutMillis = 5000L;
    public boolean adShowing;
    public boolean interstitialPending;
    public boolean rewardLoaded;
    public boolean rewardLoading;
    public RewardVideoAd rewardVideoAd;

    /** The page name that the ad events are tagged with. */
    public abstract String getFromPage();

    /** Also called by the ad listeners once a shown ad closed or failed. */
    public void preloadInterstitial() {
        adShowing = false;
        if (!VipManager.getInstance().isVip()) {
            AdManager.getInstance().load(null);
        }
    }

    public void loadInterstitial(InterstitialAd.InterstitialAdLoadListener listener) {
        AdManager.getInstance().load(listener);
    }

    public void showInterstitial() {
        showInterstitial((Runnable) null);
    }

    /**
     * Shows the loaded interstitial; without one, onFail runs and the next ad is preloaded.
     */
    public void showInterstitial(Runnable onFail) {
        InterstitialAd ad = VipManager.getInstance().isVip() || isFinishing() ? null : AdManager.getInstance().take();
        if (ad == null) {
            if (onFail != null) {
                onFail.run();
            }
            preloadInterstitial();
            return;
        }
        adShowing = true;
        SessionTimer.getInstance().shown = true;
        SessionTimer.getInstance().lastPromptTime = System.currentTimeMillis();
        ad.show(this, onFail == null ? new InterstitialAdListener(this) : new InterstitialAdWithCallback(this, onFail));
    }

    /** The session-start ad. */
    public void showAd() {
        showInterstitial((Runnable) null);
    }

    /** Shows the interstitial a screen has been waiting for, once its loading message is up. */
    public void showInterstitialIfReady() {
        dismissMessageDialog();
        if (AdManager.getInstance().isAdReady()) {
            showInterstitial((Runnable) null);
        }
    }

    public void preloadRewardVideo() {
        if (rewardLoaded || rewardLoading) {
            return;
        }
        rewardLoading = true;
        rewardVideoAd = new RewardVideoAd();
        rewardVideoAd.loadAd(REWARD_VIDEO_AD_ID, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                rewardLoading = false;
                rewardLoaded = true;
                EventDispatcher.publish("notification_reward_ads_changed");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                rewardLoading = false;
                rewardLoaded = false;
                EventDispatcher.publish("notification_reward_ads_changed");
            }
        });
    }

    /**
     * Plays a reward video: onReward runs when it has been watched, onFail when none can be shown.
     * Without a loaded video one is loaded first, behind the loading message when showLoading.
     */
    public void showRewardVideo(Runnable onReward, Runnable onFail, boolean showLoading) {
        if (rewardLoaded) {
            rewardLoaded = false;
            EventDispatcher.publish("notification_reward_ads_changed");
            rewardVideoAd.showAd(this, new RewardVideoAdListener(this, onFail, onReward));
            return;
        }
        if (showLoading) {
            showMessageDialog(getString(fly.coloraxy.art.paint.pixel.R.string.loading_ing_str));
        }
        rewardLoading = true;
        rewardVideoAd = new RewardVideoAd();
        rewardVideoAd.loadAd(REWARD_VIDEO_AD_ID, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                rewardLoading = false;
                runOnUiThread(() -> {
                    dismissMessageDialog();
                    if (!isFinishing()) {
                        rewardVideoAd.showAd(FCBaseAdsActivity.this, new RewardVideoAdListener(FCBaseAdsActivity.this, onFail, onReward));
                    }
                });
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                rewardLoading = false;
                runOnUiThread(() -> {
                    dismissMessageDialog();
                    if (onFail != null) {
                        onFail.run();
                    }
                });
            }
        });
    }

    /** Runs the task once storage may be written; asks for the permission first when needed. */
    public void runWithStoragePermission(Runnable task) {
        if (PermissionUtils.requestStoragePermissions(this)) {
            task.run();
        }
    }
}
