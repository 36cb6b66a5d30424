/*
 * Library screen. It holds an auto-playing banner, a tab strip bound to a ViewPager of
 * per-category art grids, and a daily-bonus entry icon with a red badge. refreshDailyBonusEntry
 * decides whether the badge is shown and tags it as a daily-coin or ad-coin bonus. The icon's
 * click handler reads that tag to choose between a reward-video dialog and the daily-bonus dialog,
 * then clears the badge. Session, bonus and reward-ad events re-run the refresh; onDestroy stops
 * the banner loop and unsubscribes.
 */
package fly.coloraxy.art.paint.pixel.modules.main.library;

import fly.coloraxy.art.paint.pixel.common.vip.VipManager;
import app.helper.AppUtils;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseCoinFragment;
import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;
import fly.coloraxy.art.paint.pixel.framework.view.loopviewpager.AutoLoopPager;
import fly.coloraxy.art.paint.pixel.modules.dailybonus.DailyBonusMoreCoinFragment;

import app.dialog.DialogFactory;
import app.timing.SessionTimer;
import app.main.ui.adapter.AutoLoopAdapter;
import app.analytics.events.EventDispatcher;
import app.analytics.events.EventListener;
import app.task.CommonUtils;
import app.task.ThreadUtils;
import app.coloring.book.main.core.feature.coin.CoinManager;

import java.util.List;

public class LibraryFragment extends BaseCoinFragment {

    public AutoLoopPager autoLoopPager;
    public LibraryPagerAdapter pagerAdapter;

    /**
     * Updated on each tab selection from the TabLayout, not from the listener's tab argument.
     */
    public int selectedTab;
    public ImageView entryImage;
    /**
     * Its tag records which bonus the badge stands for, and the entry click handler reads it back.
     */
    public TextView redCountView;

    @Override
    public int getLayoutId() {
        return R.layout.library_fragment_lay;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setupListeners(View rootView) {

    }

    @Override
    public void bindViews(View parent) {

    }

    @Override
    public void initView(View parent) {
        super.initView(parent);

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        TabLayout tabLayout = parent.findViewById(R.id.tabs);
        ViewPager viewPager = parent.findViewById(R.id.viewpager);

        autoLoopPager = parent.findViewById(R.id.auto_loop_pager);
        autoLoopPager.setAspectRatio(2.162162f);
        autoLoopPager.setAutoPlay(true);
        autoLoopPager.setIndicatorAnimed(true);
        autoLoopPager.setAutoDuration(4000);

        // Banner index 1 opens the free paint only when AppUtils reports Instagram sharing as
        // available, and otherwise shows the Instagram guide dialog; every other index opens it
        // directly. All clicks are logged with their index.
        AutoLoopAdapter adapter = new AutoLoopAdapter((index, imgUrl) -> {
            if (index == 1) {
                if (app.color.art.studio.core.modules.util.common.AppUtils.isInstagramShareAvailable()) {
                    app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint(getActivity(), imgUrl, 2, false);
                } else {
                    new DialogFactory(getContext(), true).showInstagramGuide();
                }
            } else {
                app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint(getActivity(), imgUrl, 2, false);
            }

            String[] extra = new String[]{"Position", String.valueOf(index)};
            AppUtils.logFlurryEvent("App_LibraryPage_AutoLoopPager_Item_Clicked", extra);
            AppUtils.logAnalyticsEvent("App_LibraryPage_AutoLoopPager_Item_Clicked", extra);
        });
        autoLoopPager.setAdapter(adapter);

        // Tab categories come from AppUtils, while the visible titles come from
        // LibraryPagerAdapter's own string list.
        final List<String> tabList = AppUtils.getCategoryNames();
        pagerAdapter = new LibraryPagerAdapter(activity, getChildFragmentManager(), tabList);
        // Empties the adapter's fragment map before it is attached to the pager.
        pagerAdapter.fragmentCache.clear();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tabLayout.getSelectedTabPosition();
                // Bounds check so a selected position with no matching category skips logging
                // instead of throwing.
                if (tabList.size() > selectedTab) {
                    String category = tabList.get(selectedTab);
                    String[] extra = new String[]{"Category", category};
                    AppUtils.logFlurryEvent("App_LibraryPage_Tab_Selected", extra);
                    AppUtils.logAnalyticsEvent("App_LibraryPage_Tab_Selected", extra);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        redCountView = parent.findViewById(R.id.daily_bonus_entry_red_count_tv);

        entryImage = parent.findViewById(R.id.daily_bonus_entry_iv);
        // For VIP users the entry icon and badge are hidden and no click listener is set.
        boolean isVip = VipManager.getInstance().isVip();
        if (entryImage != null) {
            entryImage.setVisibility(isVip ? View.GONE : View.VISIBLE);
        }
        if (redCountView != null) {
            if (isVip) {
                redCountView.setVisibility(View.GONE);
            } else {
                refreshDailyBonusEntry();
            }
        }
        if (!isVip) {
            entryImage.setOnClickListener(v -> {
                FragmentActivity activity1 = getActivity();
                // A reward video is offered only when the badge is visible and tagged for ad
                // coins, and the hosting activity is an FCBaseAdsActivity whose reward is loaded.
                // Otherwise the daily-bonus dialog opens.
                boolean canShowVideo = redCountView != null && redCountView.getVisibility() == View.VISIBLE &&
                        "tag_bonus_for_ads_coin".equals(redCountView.getTag()) &&
                        activity1 instanceof FCBaseAdsActivity &&
                        ((FCBaseAdsActivity) activity1).rewardLoaded;
                if (canShowVideo) {
                    FCBaseAdsActivity currentActivity = (FCBaseAdsActivity) getActivity();
                    // Inside the dialog callback, rapid repeat taps return early. A finished
                    // reward adds 20 coins and a failure shows a toast, both posted to the main
                    // handler.
                    DailyBonusMoreCoinFragment.show(((FCBaseAdsActivity) activity).getSupportFragmentManager(), () -> {
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        currentActivity.showRewardVideo(() -> ThreadUtils.mainHandler.post(() -> {
                            CoinManager.getInstance().addCoins(20);
                        }), () -> ThreadUtils.mainHandler.post(() -> {
                            AppUtils.showLoadFailedToast(currentActivity);
                        }), true);
                    });
                } else {
                    AppUtils.showDailyBonusDialog(getActivity(), true);
                }
                // The badge is cleared after either path, so it stays gone until the next refresh
                // brings it back.
                if (redCountView != null) {
                    redCountView.setText("");
                    redCountView.setVisibility(View.GONE);
                }
            });
            refreshDailyBonusEntry();
        }
    }

    /**
     * Priority order: an available daily bonus shows the badge tagged for daily coins; otherwise a
     * loaded reward ad together with SessionTimer's isRateStale shows it tagged for ad coins;
     * otherwise it is hidden. It runs on the main thread and needs redCountView to be set.
     */
    public final void refreshDailyBonusEntry() {
        if (VipManager.getInstance().isVip()) {
            return;
        }
        ThreadUtils.runOnMainThread(() -> {
            if (AppUtils.isDailyBonusAvailable()) {
                redCountView.setVisibility(View.VISIBLE);
                redCountView.setTag("tag_bonus_for_daily_coin");
                redCountView.setText("1");
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof FCBaseAdsActivity &&
                        ((FCBaseAdsActivity) activity).rewardLoaded &&
                        SessionTimer.getInstance().isRateStale()) {
                    redCountView.setVisibility(View.VISIBLE);
                    redCountView.setTag("tag_bonus_for_ads_coin");
                    redCountView.setText("1");
                } else {
                    redCountView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EventDispatcher.subscribe("notification_session_start", eventListener);
        EventDispatcher.subscribe("notification_daily_bonus_get_success", eventListener);
        EventDispatcher.subscribe("notification_reward_ads_changed", eventListener);
    }

    /**
     * All three subscribed events do the same thing, re-evaluating the bonus badge.
     */
    public final EventListener eventListener = (s, o) -> {
        switch (s) {
            case "notification_session_start":
                refreshDailyBonusEntry();
                break;
            case "notification_daily_bonus_get_success":
                refreshDailyBonusEntry();
                break;
            case "notification_reward_ads_changed":
                refreshDailyBonusEntry();
                break;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the stop flag and removes any pending auto-play runnable, so the banner does not
        // keep scheduling pages after the fragment is destroyed.
        if (autoLoopPager != null) {
            // stop the auto play loop
            autoLoopPager.autoPlayStopped = true;
            Runnable autoPlayRunnable = autoLoopPager.autoPlayRunnable;
            if (autoPlayRunnable != null) {
                autoLoopPager.removeCallbacks(autoPlayRunnable);
            }
        }
        EventDispatcher.unsubscribe(eventListener);
    }
}
