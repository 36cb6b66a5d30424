/*
 * Main screen: a ViewPager with four tabs (library, explore, my art, settings), whose tab strip
 * uses custom icon and text views, and an intro video played over its own first frame. onCreate
 * also logs launch, new-user, network and coin-count analytics, and preloads ads once the policy
 * is accepted and permissions are granted. The results of requests 1001 and 1002 trigger
 * showStartupDialogs either at once or, after creation, deferred to onResume through
 * deferredRateCheck. A "jumpTo" extra selects a tab through navigateNext and is flagged in
 * pendingNavigation while videoPlaying is set.
 */
package fly.coloraxy.art.paint.pixel.modules.main;

import app.color.art.studio.core.modules.util.common.AppUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.application.FCApplication;
import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;
import fly.coloraxy.art.paint.pixel.framework.view.SurfaceVideoView;

import app.ads.BaseApplication;
import app.dialog.DialogFactory;
import app.prefs.SharedPrefs;
import fly.coloraxy.art.paint.pixel.common.update.UpdateChecker;
import app.coloring.book.main.core.feature.coin.CoinManager;
import fly.coloraxy.art.paint.pixel.logic.config.AppConfig;
import app.main.ui.TabSelectionListener;
import app.main.ui.VideoInfoHelper;
import app.timing.SessionTimer;
import coloring.app.common.lib.core.config.SessionTimes;
import app.task.CommonUtils;
import app.task.PermissionUtils;
import app.task.ThreadUtils;

import java.io.IOException;

public class MainActivity extends FCBaseAdsActivity {
    /**
     * Static, so it is shared across instances; showStartupDialogs clears it on its first read.
     */
    public static boolean pendingRateCheck;

    public ViewPager viewPager;
    public int currentTab;
    public SurfaceVideoView videoView;
    public String[] tabTitles;
    /**
     * Set at the end of onCreate; once it is true, results 1001 and 1002 defer the startup dialogs
     * to onResume instead of showing them at once.
     */
    public boolean isCreated;
    public boolean deferredRateCheck;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and shows the exit
     * toast.
     */
    public long lastBackPressTime;
    /** True while the intro video plays. */
    public boolean videoPlaying;
    /** A notification named a tab ("jumpTo") to open once the intro video is over. */
    public boolean pendingNavigation;

    /** Opens the tab the notification named by its index, if it names one. */
    public void navigateNext() {
        String jumpTo = getIntent() == null ? null : getIntent().getStringExtra("jumpTo");
        // The regex accepts exactly one digit from 0 to 3, one for each of the four tabs, so
        // parseInt cannot throw; values like "4" or "12" are ignored.
        if (jumpTo != null && jumpTo.matches("[0-3]")) {
            viewPager.setCurrentItem(Integer.parseInt(jumpTo));
        }
    }

    /**
     * Indices match the order of tabTitles and the adapter pages.
     */
    public final int[] selectedTabIcons = {
            R.drawable.main_tab_library_selected_dra,
            R.drawable.main_tab_explore_selected_dra,
            R.drawable.main_tab_myart_selected_dra,
            R.drawable.main_tab_settings_selected_dra};

    public final int[] normalTabIcons = {
            R.drawable.main_tab_library_normal_dra,
            R.drawable.main_tab_explore_normal_dra,
            R.drawable.main_tab_myart_normal_dra,
            R.drawable.main_tab_settings_normal_dra};

    /**
     * When a rate check is pending and the rate prompt is still due, the method returns without
     * showing anything. Otherwise it shows the Instagram guide if that applies, or, failing that,
     * may show an interstitial.
     */
    public final void showStartupDialogs() {
        boolean needRateGate;
        if (pendingRateCheck) {
            pendingRateCheck = false;
            boolean rateDone = SharedPrefs.getDefaultBoolean("sp_key_rate_alert_comment_clicked", false);
            // 86400000 ms is 24 hours; for example, a prompt last shown 10 hours ago makes this
            // true.
            boolean showedRecently = System.currentTimeMillis() - SharedPrefs.getDefaultLong("sp_key_rate_alert_lash_show_time", 0L) < 86400000;
            // Greater than 1 means two or more cancels.
            boolean highCancelCount = SharedPrefs.getDefaultInt("sp_key_rate_alert_cancel_count", 0) > 1;
            needRateGate = !rateDone && !showedRecently && !highCancelCount;
        } else {
            needRateGate = false;
        }

        // Returning here leaves this call with no guide and no interstitial.
        if (needRateGate) {
            return;
        }

        DialogFactory factory = new DialogFactory(this, true);
        boolean guideShown = false;
        boolean insNotShown = !SharedPrefs.getDefaultBoolean("sp_key_ins_guide_dialog_showd", false);
        // The guide is shown only while its flag is unset and isInstagramShareAvailable returns
        // false.
        if (insNotShown && !AppUtils.isInstagramShareAvailable()) {
            factory.showInstagramGuide();
            guideShown = true;
        }

        if (!guideShown) {
            boolean overCount = SessionTimer.getInstance().shown;
            boolean randomSkip = app.helper.AppUtils.isRandomHit();
            boolean launchInterval = SessionTimer.getInstance().isLaunchStale();
            // Example: shown is false, the launch is stale and no tracking is active, so the
            // interstitial is shown. If shown is true, it still appears when the random hit
            // succeeds.
            if ((!overCount || randomSkip) && launchInterval && !SessionTimes.isTracking) {
                runOnUiThread(() -> showInterstitial((Runnable) null));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 runs on any result code, 1002 only on RESULT_OK, and 1004 and 1005 react to a
        // policy reject flag in the result intent.
        switch (requestCode) {
            case 1001:
                if (isCreated) {
                    deferredRateCheck = true;
                } else {
                    showStartupDialogs();
                }
                // Cleared after the immediate call, so that call still sees the previous
                // isTracking value; a call deferred to onResume sees false.
                SessionTimes.isTracking = false;
                break;

            case 1004:
                if (data != null && data.getBooleanExtra("intent_key_policy_reject", false)) {
                    finish();
                }
                break;

            case 1005:
                // A null result intent neither finishes nor preloads.
                if (data != null) {
                    if (data.getBooleanExtra("intent_key_policy_reject", false)) {
                        finish();
                    } else {
                        preloadInterstitial();
                        preloadRewardVideo();
                    }
                }
                break;

            case 1002:
                if (resultCode == RESULT_OK) {
                    if (isCreated) {
                        deferredRateCheck = true;
                    } else {
                        showStartupDialogs();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms finishes the activity; for example, presses at t and
        // t+1500 ms exit, while t and t+2500 ms show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, getString(R.string.main_back_exit_content_str), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * super is not called, so the framework's default saving of fragment and view state does not
     * run here.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_name_str);
        Resources resources = getResources();
        tabTitles = new String[]{
                resources.getString(R.string.main_tab_text_library_str),
                resources.getString(R.string.main_tab_text_explore_str),
                resources.getString(R.string.main_tab_text_my_art_str),
                resources.getString(R.string.main_tab_text_settings_str)};

        setContentView(R.layout.main_activity_lay);
        appBarLayout = findViewById(R.id.appBarLayout);
        viewPager = findViewById(R.id.viewpager);
        final MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), tabTitles);
        adapter.fragmentCache.clear();
        viewPager.setAdapter(adapter);
        // With four pages and a limit of 3, every page stays attached once it is created, wherever
        // the pager sits.
        viewPager.setOffscreenPageLimit(3);
        TabLayout tabLayout = findViewById(R.id.main_bottom_tl);
        // setupWithViewPager makes one tab per adapter page, so getTabAt(i) matches tabTitles[i].
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            View itemView = getLayoutInflater().inflate(R.layout.main_bottom_tab_item_lay, null);
            ImageView imageView = itemView.findViewById(R.id.tab_iv);
            TextView textView = itemView.findViewById(R.id.tab_tv);
            // Tab 0 starts in the selected style to match the pager's initial item; later changes
            // go to the listener below.
            if (i == 0) {
                imageView.setImageResource(selectedTabIcons[i]);
                textView.setTextColor(getResources().getColor(R.color.tab_main_text_selected_col));
            } else {
                imageView.setImageResource(normalTabIcons[i]);
                textView.setTextColor(getResources().getColor(R.color.tab_main_text_unselected_col));
            }
            textView.setText(tabTitles[i]);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(itemView);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, tabLayout, adapter));

        ImageView backgroundImage = findViewById(R.id.iv_bg);
        videoView = findViewById(R.id.main_video_view);
        videoView.setZOrderOnTop(true);
        // The same raw-resource URI feeds both the metadata retriever and the player.
        Uri videoUri = Uri.parse("android.resource://" + getApplication().getPackageName() + "/2131689472");
        MediaMetadataRetriever localMediaMetadata = new MediaMetadataRetriever();
        localMediaMetadata.setDataSource(this, videoUri);
        // The frame at time 0 fills the background image before playback; if the frame is null,
        // the image is left as it is.
        Bitmap localFrame = localMediaMetadata.getFrameAtTime(0);
        if (localFrame != null) {
            backgroundImage.setImageBitmap(localFrame);
        }
        videoView.setVisibility(View.VISIBLE);
        // The player is reset before a new data source is set; on IOException, sourceSet and the
        // player listeners are left unset.
        videoView.resetPlayer();
        try {
            videoView.mediaPlayer.setDataSource(this, videoUri);
            videoView.sourceSet = true;
            videoView.setupPlayerListeners();
        } catch (IOException e) {
            e.printStackTrace();
        }

        videoView.setLooping(false);
        videoPlaying = true;
        // True only when "jumpTo" is non-empty; navigateNext still ignores values outside 0 to 3.
        pendingNavigation = getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("jumpTo"));
        videoView.setListener(new VideoInfoHelper(this, backgroundImage));
        isCreated = true;
        // Records the first start time once, while the stored value is still 0.
        if (SharedPrefs.getDefaultLong("key_app_first_start_time", 0) == 0L) {
            SharedPrefs.applyDefaultLong("key_app_first_start_time", System.currentTimeMillis());
        }

        if (getIntent() != null && getIntent().getBooleanExtra("IS_NOTIFICATION", false)) {
            // The flag is removed so that later reads of the same intent do not log the push click
            // again.
            getIntent().removeExtra("IS_NOTIFICATION");
            app.helper.AppUtils.logFlurryEvent("App_Local_Push_Clicked", new String[0]);
            app.helper.AppUtils.logAnalyticsEvent("App_Local_Push_Clicked", new String[0]);
            app.helper.AppUtils.logFlurryEvent("App_MainActivity_OnCreate", new String[]{"From", "Push"});
            app.helper.AppUtils.logAnalyticsEvent("App_MainActivity_OnCreate", new String[]{"From", "Push"});
        } else {
            app.helper.AppUtils.logFlurryEvent("App_MainActivity_OnCreate", new String[]{"From", "Launcher"});
            app.helper.AppUtils.logAnalyticsEvent("App_MainActivity_OnCreate", new String[]{"From", "Launcher"});
        }

        if (!CommonUtils.isNetworkAvailable(-1)) {
            app.helper.AppUtils.logFlurryEvent("App_MainActivity_OnCreate_Network_Error", new String[0]);
            app.helper.AppUtils.logAnalyticsEvent("App_MainActivity_OnCreate_Network_Error", new String[0]);
        }

        if (UpdateChecker.instance == null) {
            UpdateChecker.instance = new UpdateChecker();
        }
        // -2 marks that no first version has been recorded.
        long firstVersion = SharedPrefs.getLong(BaseApplication.getProcessName() + "_update_info", "UPDATE_FIRST_VERSION", -2L);
        // A new user either has no recorded first version or was first seen on the current version
        boolean isNewInstall = AppUtils.getVersionCode() == firstVersion || firstVersion == -2L;
        // The new-user event is logged once, guarded by its preference flag.
        if (isNewInstall && !SharedPrefs.getDefaultBoolean("sp_key_key_event_new_user", false)) {
            app.helper.AppUtils.logFlurryEvent("App_New_User", new String[0]);
            app.helper.AppUtils.logAnalyticsEvent("App_New_User", new String[0]);
            SharedPrefs.applyDefaultBoolean("sp_key_key_event_new_user", true);
        }

        app.helper.AppUtils.logFlurryEvent("App_Active_User", new String[0]);
        app.helper.AppUtils.logAnalyticsEvent("App_Active_User", new String[0]);

        int coins = CoinManager.getInstance().getCoins();
        String countBucket;
        // Lower bounds are inclusive and upper bounds exclusive: 50 gives "50-100", 150 gives
        // "100-200" and 10000 gives "10000+".
        if (coins == 0) {
            countBucket = "0";
        } else if (coins < 50) {
            countBucket = "0-50";
        } else if (coins < 100) {
            countBucket = "50-100";
        } else if (coins < 200) {
            countBucket = "100-200";
        } else if (coins < 500) {
            countBucket = "200-500";
        } else if (coins < 1000) {
            countBucket = "500-1000";
        } else if (coins < 2000) {
            countBucket = "1000-2000";
        } else if (coins < 5000) {
            countBucket = "2000-5000";
        } else if (coins < 10000) {
            countBucket = "5000-10000";
        } else {
            countBucket = "10000+";
        }
        app.helper.AppUtils.logFlurryEvent("App_Coin_Current_Count", new String[]{"Count", countBucket});
        app.helper.AppUtils.logAnalyticsEvent("App_Coin_Current_Count", new String[]{"Count", countBucket});
        AppConfig.getConfig();
        boolean policyAccepted = SharedPrefs.getDefaultBoolean("sp_key_policy_accept", false);
        // Without an accepted policy or the required permissions, preloading waits for a
        // non-reject 1005 result.
        boolean permissionsOk = policyAccepted && PermissionUtils.hasRequiredPermissions();
        if (permissionsOk) {
            preloadInterstitial();
            preloadRewardVideo();
        }
        getWindow().setBackgroundDrawableResource(R.drawable.common_rectangle_white_lali);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The preview cache is cleared on the shared thread pool, off the main thread.
        Runnable runnable = AppUtils::clearPreviewCache;
        ThreadUtils.threadPool.execute(runnable);
        // Paired with onResume, which sets it back to true.
        FCApplication.isMainActivityRunning = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        FCApplication.isMainActivityRunning = true;
        // The startup dialogs deferred by a 1001/1002 result run once the activity is back.
        if (deferredRateCheck) {
            deferredRateCheck = false;
            showStartupDialogs();
        }
    }

    @Override
    public String getFromPage() {
        // Page name reported to the base ads activity.
        return "MainActivity";
    }
}
