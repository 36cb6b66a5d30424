/*
 * Static helpers for a coloring app. The largest piece is a seven-day daily-bonus dialog, whose
 * state is a last-sign time and a day index in SharedPrefs: isDailyBonusAvailable reads them and
 * showDailyBonusDialog draws the days, pays coins and then writes them forward. Other helpers
 * cover per-day task completion stored as "date,status" strings, language codes 0–19 mapped to
 * locales and country strings, recent photos read from MediaStore and posted back through
 * ThreadUtils, and ad gating. Events go out as key/value pairs to both Flurry and Analytics. VIP
 * status from VipManager short-circuits the bonus, task and ad checks.
 */
package app.helper;

import fly.coloraxy.art.paint.pixel.common.vip.VipManager;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.microsoft.appcenter.analytics.Analytics;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.application.FCApplication;
import fly.coloraxy.art.paint.pixel.modules.dailybonus.DailyBonusItemView;

import app.ads.BaseApplication;
import app.coloring.book.main.core.feature.coin.CoinManager;
import app.dialog.DialogFactory;
import app.dialog.FadeOutTask;
import app.dialog.PresenterTextUpdater;
import com.bumptech.glide.RequestManager;
import app.prefs.SharedPrefs;
import app.model.MediaItem;
import app.model.ResultCallback;
import app.paint.number.geometry.FloatPoint;
import app.paint.save.PaintSaver;
import app.task.CommonUtils;
import app.task.ThreadUtils;
import app.timing.SessionTimer;
import app.analytics.events.EventDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The class has no fields besides constants; persistent state lives in SharedPrefs, one separate
 * preferences file, CoinManager and VipManager.
 */
public class AppUtils {

    /**
     * Preferences file for the task center, keyed by task name; written by markTaskDone and read
     * by isTaskDone.
     */
    public static final String SP_FILENAME_TASK_CENTER = "sp_filename_task_center";
    /**
     * Fixed number of slots returned by samplePathPoints, whatever the path length.
     */
    public static final int PATH_SAMPLE_POINT_COUNT = 20;
    public static final String DAILY_BONUS_DIALOG_FROM = "DailyAutoShow";
    public static final String DAILY_BONUS_DIALOG_FROM_HOME = "HomeEntry";
    /**
     * Days in one bonus cycle; the stored day index counts signed days and runs from 0 up to this
     * value.
     */
    public static final int DAILY_BONUS_LEN = 7;
    /**
     * Parameter key sent with the dialog-open event, with the 1-based day being offered as its
     * value.
     */
    public static final String SIGN_INDEX = "SignIndex";
    /**
     * Tag set on the guide animation view so other code can look it up in the parent with
     * findViewWithTag.
     */
    public static final String NUMBER_GUIDE_VIEW_TAG = "NUMBER_GUIDE_VIEW_TAG";

    public static FloatPoint[] samplePathPoints(Path path) {
        FloatPoint[] floatPos = new FloatPoint[PATH_SAMPLE_POINT_COUNT];
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLen = pathMeasure.getLength();
        // Samples are evenly spaced from the start, so the end point itself is never sampled: a
        // path of length 100 gives step 5 and distances 0, 5, …, 95.
        float step = pathLen / (float) PATH_SAMPLE_POINT_COUNT;
        int index = 0;
        float distance = 0f;

        float[] aCoordinates = new float[2];

        // Stops at whichever limit comes first; slots never reached stay null, which is all 20
        // slots for a zero-length or empty path.
        while ((distance < pathLen) && (index < PATH_SAMPLE_POINT_COUNT)) {
            pathMeasure.getPosTan(distance, aCoordinates, null);
            floatPos[index] = new FloatPoint(aCoordinates[0], aCoordinates[1]);
            index++;
            distance += step;
        }
        return floatPos;
    }

    public static boolean isTaskDone(String str) {
        // VIP users count every task as already done, so markTaskDone also returns early for them.
        if (VipManager.getInstance().isVip()) {
            return true;
        }
        // The date comes from the fully qualified AppUtils in
        // app.color.art.studio.core.modules.util.common, not from this class; it must produce the
        // same string that markTaskDone stores.
        String currentDate = app.color.art.studio.core.modules.util.common.AppUtils.getCurrentDate();
        String str2 = SharedPrefs.getString(SP_FILENAME_TASK_CENTER, str, "");
        // A task is done only if its entry was written today with status "Done"; an entry from an
        // earlier date, a "Not_Done" entry or a missing entry (default "") all give false.
        if (str2.contains(",")) {
            String[] strArr = str2.split(",");
            return strArr[0].equals(currentDate) && "Done".equals(strArr[1]);
        }
        return false;
    }

    public static void showLoadFailedToast(Activity activity) {
        Toast.makeText(activity, activity.getString(R.string.loading_picture_failed_str), Toast.LENGTH_LONG)
                .show();
    }

    public static boolean isCameraAvailable() {
        Camera camera = null;
        boolean available;
        try {
            // Camera.open returns null when there is no back-facing camera, so the next line
            // throws and the catch reports false; re-applying the current parameters checks that
            // the camera can really be driven.
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            available = true;
        } catch (Exception e) {
            available = false;
        }
        // The camera is released on both paths so the check never keeps the device locked.
        if (camera != null) {
            camera.release();
        }
        return available;
    }

    public static boolean isRandomHit() {
        // nextInt(10) yields 0–9 and three of those ten values pass, so this is true about 30% of
        // the time.
        return new Random().nextInt(10) < 3;
    }

    public static List<MediaItem> getRecentPhotos() {
        Uri EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The order of this projection matters: parsePhotoCursor reads column 1, which must be
        // DATA (the file path).
        String[] projection = {MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATA};

        Cursor cursor = null;
        try {
            // The query runs on the calling thread, sorted newest first; any exception is printed
            // and an empty list returned instead.
            cursor = BaseApplication.appContext.getContentResolver().query(EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            return parsePhotoCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after parsePhotoCursor has finished, so the cursor is closed
            // on success as well as on failure.
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

    public static boolean isDailyBonusAvailable() {
        if (VipManager.getInstance().isVip()) {
            return false;
        }
        // A stored time of 0 means never signed, or reset by this method or by
        // showDailyBonusDialog.
        long dailyBonusLastSignTime = SharedPrefs.getLong("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_time", 0L);
        if (dailyBonusLastSignTime == 0) {
            return true;
        } else {
            long currentTimeMs = System.currentTimeMillis();
            // When CommonUtils.compareDay returns 0 or 1 the bonus is unavailable; only other
            // results go on to the hour checks.
            int compareDay = CommonUtils.compareDay(dailyBonusLastSignTime, currentTimeMs);
            if (compareDay == 0) {
                return false;
            }
            if (compareDay == 1) {
                return false;
            }

            // Example: a last sign 30 hours ago gives hour 30, which is in [24, 48) and returns
            // true; at 50 hours the streak is reset instead.
            long commonDiff = Math.abs(currentTimeMs - dailyBonusLastSignTime);
            long hour = commonDiff / 1000 / 60 / 60;
            if (hour < 24) {
                return false;
            }

            if (hour < 24 * 2) {
                return true;
            } else {
                // A gap of 48 hours or more restarts the cycle: day index and sign time both go to
                // 0, and the result is true only if both writes report success.
                boolean indexReset = SharedPrefs.commitInt("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_day_index", 0);
                boolean timeReset = SharedPrefs.commitLong("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_time", 0L);
                return indexReset && timeReset;
            }
        }
    }

    public static boolean isAppLanguageChinese() {
        // The locale is read from the top activity's configuration, so with no activity on top the
        // answer is false.
        Activity activity = FCApplication.getTopActivity();
        Locale locale = null;
        if (activity != null) {
            try {
                locale = activity.getResources().getConfiguration().locale;
                String s = "LanguageUtils isAppLanguageCN ===> language: " + locale.getLanguage() + " country: " +
                        locale.getCountry() + " locale: " + locale;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The == tests compare against the Locale constants by reference; the language and country
        // checks catch equal locales built elsewhere, e.g. zh_TW matches through its "zh"
        // language.
        return locale != null && (locale == Locale.SIMPLIFIED_CHINESE
                || locale == Locale.TRADITIONAL_CHINESE
                || locale == Locale.CHINA
                || locale == Locale.CHINESE
                || "zh".equals(locale.getLanguage())
                || "CN".equals(locale.getCountry()));
    }

    /**
     * Opens the privacy page in the Chinese or English variant chosen by isAppLanguageChinese; a
     * null activity is ignored, and any failure to start the view intent, such as no app to handle
     * it, is printed and swallowed.
     */
    public static void openPrivacyPolicy(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(isAppLanguageChinese() ? "http://www.studio.example/apps/alderix/cn/hw/privacypolicy.html" : "http://www.studio.example/apps/alderix/en/hw/privacypolicy.html")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openPrivacyPolicy, but for the service-terms page.
     */
    public static void openServicePolicy(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(isAppLanguageChinese() ? "http://www.studio.example/apps/alderix/cn/hw/servicepolicy.html" : "http://www.studio.example/apps/alderix/en/hw/servicepolicy.html")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasEnoughItems(String id, int type, int defaultCount) {
        // Always applies the threshold for a full-size page (smallPage false).
        return hasEnoughListItems(id, type, defaultCount, false);
    }

    public static boolean showNumberPaintGuide(ViewGroup parentView, float x, float y) {
        // The guide is shown at most once per install: after the flag is set, later calls return
        // false without adding a view.
        if (SharedPrefs.getBoolean("sp_filename_paint", "sp_key_number_paint_guide_show", false)) {
            return false;
        }
        LottieAnimationView lottieAnimationView = new LottieAnimationView(parentView.getContext());
        lottieAnimationView.setTag(NUMBER_GUIDE_VIEW_TAG);

        lottieAnimationView.setAnimation("Lottie/NumberPaint/guide.json");
        lottieAnimationView.setImageAssetsFolder("Lottie/NumberPaint");
        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);

        int widthPx = parentView.getContext().getResources().getDimensionPixelSize(R.dimen.number_paint_guide_finger_width);
        int heightPx = parentView.getContext().getResources().getDimensionPixelSize(R.dimen.number_paint_guide_finger_height);
        lottieAnimationView.setLayoutParams(new ViewGroup.MarginLayoutParams(widthPx, heightPx));
        // The view is shifted up and left by a quarter of its size, so (x, y) falls a quarter of
        // the way into the animation rather than at its corner.
        lottieAnimationView.setX(x - widthPx * 0.25f);
        lottieAnimationView.setY(y - heightPx * 0.25f);

        // The view is added before the flag is saved; it keeps looping until some caller removes
        // it, for example by its tag.
        parentView.addView(lottieAnimationView);
        lottieAnimationView.playAnimation();
        SharedPrefs.applyBoolean("sp_filename_paint", "sp_key_number_paint_guide_show", true);
        return true;
    }

    public static void loadRecentPhotosAsync(ResultCallback loadCallback) {
        // The photo query runs on the current thread; only delivering the result is handed to
        // ThreadUtils.runOnMainThread.
        List<MediaItem> recentPhotos = getRecentPhotos();
        ThreadUtils.runOnMainThread(() -> loadCallback.onResult(recentPhotos));
    }

    public static void setAppLanguage(Context context, int languageCode) {
        // A WebView is created and destroyed before the configuration is updated
        WebView webView = new WebView(context);
        webView.destroy();

        // This changes only the given context's Resources: the shared Configuration object is
        // edited in place and pushed back with updateConfiguration.
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        Locale myLocale = toLocale(languageCode);

        config.locale = myLocale;
        myLocale.toString();
        resources.updateConfiguration(config, dm);
    }

    public static void logFlurryEvent(String eventID, String... eventValue) {
        // Extra values are read as alternating key, value pairs; a single value is not a pair and
        // is dropped, and the event is logged with no parameters.
        if (eventValue != null && eventValue.length > 1) {
            Map<String, String> params = new HashMap<>();
            int arrlen = eventValue.length;
            // An odd trailing key has no value and is dropped: ("a", "1", "b") gives arrlen 2 and
            // the map {a=1}.
            if (arrlen % 2 != 0) {
                arrlen--;
            }

            for (int i = 0; i < arrlen; i++) {
                // The index moves twice per pair, once inside the key subscript and once by the
                // loop; a repeated key keeps its last value.
                params.put(eventValue[i++], eventValue[i]);
            }

            FlurryEventRecordStatus flurryEventRecordStatus = FlurryAgent.logEvent(eventID, params);
            if (flurryEventRecordStatus != FlurryEventRecordStatus.kFlurryEventRecorded) {
                String s = "Flurry Analytics error!!! eventID: " + eventID + " eventValue: " + params + " flurryEventRecordStatus: " + flurryEventRecordStatus;
            }
        } else {
            FlurryAgent.logEvent(eventID);
        }
    }

    public static void showDailyBonusDialog(Activity context, boolean fromHome) {
        if (context == null) {
            return;
        }
        // VIP users never see the dialog, which matches isDailyBonusAvailable returning false for
        // them.
        if (VipManager.getInstance().isVip()) {
            return;
        }
        DialogFactory dailyRewardDialog = new DialogFactory(context, true);

        boolean dailyBonusAvailable = isDailyBonusAvailable();
        // Auto-shown dialogs appear only when a bonus can be claimed; from the home entry the
        // dialog also opens on already-signed days, showing the current state without paying
        // anything.
        if (!dailyBonusAvailable && !fromHome) {
            return;
        }
        // Fixed before the preferences are updated further down, so the buttons and listeners
        // reflect the state on opening.
        boolean isTodaySigned = !dailyBonusAvailable;

        int currentSignIndex = SharedPrefs.getInt("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_day_index", 0);
        // A finished cycle of seven signed days starts over when a new bonus becomes claimable;
        // when none is, index 7 is kept so the finished state can be shown.
        if (currentSignIndex >= DAILY_BONUS_LEN && dailyBonusAvailable) {
            SharedPrefs.commitLong("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_time", 0L);
            SharedPrefs.commitInt("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_day_index", 0);
            currentSignIndex = 0;
        }

        dailyRewardDialog.dialog.setCancelable(false);
        View commonBonusView = View.inflate(dailyRewardDialog.context, R.layout.dialog_daily_bonus_lay, null);
        dailyRewardDialog.dialog.setContentView(commonBonusView);
        dailyRewardDialog.dialog.setOnKeyListener(DialogFactory::cancelOnBackKey);

        DailyBonusItemView resortDays1 = commonBonusView.findViewById(R.id.layout_day1);
        DailyBonusItemView resortDays2 = commonBonusView.findViewById(R.id.layout_day2);
        DailyBonusItemView resortDays3 = commonBonusView.findViewById(R.id.layout_day3);
        DailyBonusItemView resortDays4 = commonBonusView.findViewById(R.id.layout_day4);
        DailyBonusItemView resortDays5 = commonBonusView.findViewById(R.id.layout_day5);
        DailyBonusItemView resortDays6 = commonBonusView.findViewById(R.id.layout_day6);
        View resortDays7 = commonBonusView.findViewById(R.id.day_7_checked_iv);

        // The event value is the 1-based day being offered, e.g. stored index 3 sends "4".
        String[] flurryParams = {SIGN_INDEX, String.valueOf(currentSignIndex + 1)};
        AppUtils.logFlurryEvent("DailyBonus_Dialog_Button_Clicked", flurryParams);
        AppUtils.logAnalyticsEvent("DailyBonus_Dialog_Button_Clicked", flurryParams);

        int coinAdd;

        // The stored index is the number of days already signed: days 1..index are drawn as signed
        // and day index+1 as today. Rewards for indices 0–6 are 20, 30, 50, 70, 100, 150 and 200
        // coins.
        if (currentSignIndex == 0) {
            if (dailyBonusAvailable) {
                resortDays1.showToday();
            } else {
                resortDays1.showSignedInactive();
            }
            coinAdd = 20;
        } else if (currentSignIndex == 1) {
            if (dailyBonusAvailable) {
                resortDays1.showSigned();
                resortDays2.showToday();
            } else {
                resortDays1.showSignedInactive();
            }
            coinAdd = 30;
        } else if (currentSignIndex == 2) {
            if (dailyBonusAvailable) {
                resortDays1.showSigned();
                resortDays2.showSigned();
                resortDays3.showToday();
            } else {
                resortDays1.showSignedInactive();
                resortDays2.showSignedInactive();
            }
            coinAdd = 50;
        } else if (currentSignIndex == 3) {
            if (dailyBonusAvailable) {
                resortDays1.showSigned();
                resortDays2.showSigned();
                resortDays3.showSigned();
                resortDays4.showToday();
            } else {
                resortDays1.showSignedInactive();
                resortDays2.showSignedInactive();
                resortDays3.showSignedInactive();
            }
            coinAdd = 70;
        } else if (currentSignIndex == 4) {
            if (dailyBonusAvailable) {
                resortDays1.showSigned();
                resortDays2.showSigned();
                resortDays3.showSigned();
                resortDays4.showSigned();
                resortDays5.showToday();
            } else {
                resortDays1.showSignedInactive();
                resortDays2.showSignedInactive();
                resortDays3.showSignedInactive();
                resortDays4.showSignedInactive();
            }
            coinAdd = 100;
        } else if (currentSignIndex == 5) {
            if (dailyBonusAvailable) {
                resortDays1.showSigned();
                resortDays2.showSigned();
                resortDays3.showSigned();
                resortDays4.showSigned();
                resortDays5.showSigned();
                resortDays6.showToday();
            } else {
                resortDays1.showSignedInactive();
                resortDays2.showSignedInactive();
                resortDays3.showSignedInactive();
                resortDays4.showSignedInactive();
                resortDays5.showSignedInactive();
            }
            coinAdd = 150;
        } else if (currentSignIndex == 6) {
            if (dailyBonusAvailable) {
                resortDays1.showSigned();
                resortDays2.showSigned();
                resortDays3.showSigned();
                resortDays4.showSigned();
                resortDays5.showSigned();
                resortDays6.showSigned();

                // On the seventh day there is no DailyBonusItemView to mark as today; FadeOutTask
                // is run on the day-7 check view instead.
                new FadeOutTask(commonBonusView, resortDays7).run();
            } else {
                resortDays1.showSignedInactive();
                resortDays2.showSignedInactive();
                resortDays3.showSignedInactive();
                resortDays4.showSignedInactive();
                resortDays5.showSignedInactive();
                resortDays6.showSignedInactive();
            }
            coinAdd = 200;
        } else if (currentSignIndex == 7) {
            resortDays1.showSignedInactive();
            resortDays2.showSignedInactive();
            resortDays3.showSignedInactive();
            resortDays4.showSignedInactive();
            resortDays5.showSignedInactive();
            resortDays6.showSignedInactive();

            commonBonusView.findViewById(R.id.tv_title_day7).setVisibility(View.GONE);

            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 turns the day-7 block grey through a hardware layer drawn with this
            // colour filter.
            cm.setSaturation(0);

            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            commonBonusView.findViewById(R.id.layout_day7).setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            // findViewById returns null when the layout has no day-7 check view, hence the guard.
            if (null != resortDays7)
                resortDays7.setVisibility(View.VISIBLE);

            coinAdd = 20;
        } else {
            resortDays1.showToday();
            SharedPrefs.commitLong("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_time", 0L);
            SharedPrefs.commitInt("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_day_index", 0);

            coinAdd = 20;
        }

        TextView add_coin_anim_tv = commonBonusView.findViewById(R.id.add_coin_anim_tv);
        // The amount shown is the reward of the selected day, even when nothing is paid because
        // today is already signed.
        add_coin_anim_tv.setText("+" + coinAdd + "coins!");
        DialogFactory finalDailyRewardDialog = dailyRewardDialog;

        if (dailyBonusAvailable) {
            // The coin text is animated only when coins are actually granted below.
            new PresenterTextUpdater(finalDailyRewardDialog, add_coin_anim_tv).run();
        }
        View ok_tv = commonBonusView.findViewById(R.id.ok_tv);
        View coin_center_tv = commonBonusView.findViewById(R.id.coin_center_tv);
        // On an already-signed day the OK button is swapped for the coin-center button plus a
        // message tip, and the close button is made visible.
        if (isTodaySigned) {
            ok_tv.setVisibility(View.GONE);
            coin_center_tv.setVisibility(View.VISIBLE);

            commonBonusView.findViewById(R.id.message_tip_tv).setVisibility(View.VISIBLE);
            coin_center_tv.setOnClickListener(v -> finalDailyRewardDialog.onRewardCoinCenterClick(ok_tv, v));
        }

        // Passed to both the OK and close handlers so either can trigger the extra-coin flow in
        // DialogFactory.
        Runnable showMoreCoin = () -> finalDailyRewardDialog.showDailyBonusMoreCoin(ok_tv);
        ok_tv.setOnClickListener(v -> finalDailyRewardDialog.onDailyBonusOkClick(isTodaySigned, showMoreCoin, v));
        ImageView btn_close_iv = commonBonusView.findViewById(R.id.close_iv);

        if (isTodaySigned) {
            btn_close_iv.setVisibility(View.VISIBLE);
        }

        btn_close_iv.setOnClickListener(v -> finalDailyRewardDialog.onDailyBonusCloseClick(add_coin_anim_tv, isTodaySigned, showMoreCoin, v));

        // The rewards are written only after the dialog is shown, so the layout above reflects the
        // state from before this claim.
        dailyRewardDialog.show2();

        TextView tv_common_coin = commonBonusView.findViewById(R.id.tv_common_coin);
        if (dailyBonusAvailable) {

            // Claiming stamps the current time, which makes isDailyBonusAvailable return false for
            // the rest of the day.
            SharedPrefs.applyLong("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_time", System.currentTimeMillis());
            int lastSignDayIndex = SharedPrefs.getInt("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_day_index", 0);
            lastSignDayIndex++;
            // Example: a stored index of 3 becomes 4; day 7 stores 7, and anything outside 1–7 is
            // stored as 0.
            if (lastSignDayIndex > 0 && lastSignDayIndex < DAILY_BONUS_LEN + 1) {
                SharedPrefs.applyInt("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_day_index", lastSignDayIndex);
            } else {
                SharedPrefs.applyInt("sp_filename_daily_bonus", "sp_key_daily_bonus_last_signed_day_index", 0);
            }

            // The total is computed before addCoins so the label shows the balance after this
            // reward without reading it again.
            int coinsNow = CoinManager.getInstance().getCoins() + coinAdd;
            CoinManager.getInstance().addCoins(coinAdd);

            tv_common_coin.setText(String.valueOf(coinsNow));

            EventDispatcher.publish("notification_daily_bonus_get_success");
        } else {
            tv_common_coin.setText(String.valueOf(CoinManager.getInstance().getCoins()));
        }

        // Records whether the dialog came from the home entry or was shown automatically, under
        // the same key in both analytics backends.
        String[] ss = {"From", fromHome ? DAILY_BONUS_DIALOG_FROM_HOME : DAILY_BONUS_DIALOG_FROM};
        AppUtils.logFlurryEvent("DailyBonus_Dialog_Show", ss);
        AppUtils.logAnalyticsEvent("DailyBonus_Dialog_Show", ss);
    }

    /**
     * Codes 18 and 19 reuse the traditional and simplified Chinese locales, matching the TW and SG
     * countries in getLanguageCode; any other code falls back to the system locale (read from
     * LocaleList.getDefault() on API 24 and up, otherwise Locale.getDefault()).
     */
    public static Locale toLocale(int languageCode) {
        Locale myLocale = null;
        if (languageCode == 0) {
            //english
            myLocale = Locale.ENGLISH;
        } else if (languageCode == 1) {
            //arabic
            myLocale = new Locale("ar", "AR");
        } else if (languageCode == 2) {
            //deutsch
            myLocale = Locale.GERMAN;
        } else if (languageCode == 3) {
            //espanol
            myLocale = new Locale("es", "ES");
        } else if (languageCode == 4) {
            //francais
            myLocale = Locale.FRANCE;
        } else if (languageCode == 5) {
            //hindi
            myLocale = new Locale("hi", "HI");
        } else if (languageCode == 6) {
            //indonesia
            myLocale = new Locale("in", "IN");
        } else if (languageCode == 7) {
            //italiano
            myLocale = Locale.ITALY;
        } else if (languageCode == 8) {
            //japanese
            myLocale = Locale.JAPAN;
        } else if (languageCode == 9) {
            //korean
            myLocale = Locale.KOREA;
        } else if (languageCode == 10) {
            //nederlands
            myLocale = new Locale("nl", "NL");
        } else if (languageCode == 11) {
            //portugues
            myLocale = new Locale("pt", "PT");
        } else if (languageCode == 12) {
            //russian
            myLocale = new Locale("ru", "RU");
        } else if (languageCode == 13) {
            //thai
            myLocale = new Locale("th", "TH");
        } else if (languageCode == 14) {
            //turkce
            myLocale = new Locale("tr", "TR");
        } else if (languageCode == 15) {
            //tieng viet - vietnamese
            myLocale = new Locale("vi", "VI");
        } else if (languageCode == 16) {
            //simple chinese
            myLocale = Locale.SIMPLIFIED_CHINESE;
        } else if (languageCode == 17) {
            //traditional chinese
            myLocale = Locale.TRADITIONAL_CHINESE;
        } else if (languageCode == 18) {
            myLocale = Locale.TRADITIONAL_CHINESE;
        } else if (languageCode == 19) {
            myLocale = Locale.SIMPLIFIED_CHINESE;
        } else {
            if (Build.VERSION.SDK_INT >= 24) {
                final LocaleList defaultLocales = LocaleList.getDefault();
                Locale default_Locale = defaultLocales.size() > 1 ? defaultLocales.get(1) : defaultLocales.get(0);
                myLocale = default_Locale;
            } else
                myLocale = Locale.getDefault();
        }

        return myLocale;
    }

    public static int getLanguageCode() {

        int language_code = 0;

        // A stored code other than -1 always wins over the device settings, so a language picked
        // by the user persists.
        int savedCode = SharedPrefs.getDefaultInt("sp_key_language_code", -1);

        if (savedCode != -1)
            return savedCode;

        // The code is chosen from the device country, not its language, upper-cased before
        // matching: ja_JP gives "JP" and so 8. An empty or unknown country gives 0.
        String country = Locale.getDefault().getCountry();
        boolean isEmpty = TextUtils.isEmpty(country);
        if (!isEmpty) {
            country = country.toUpperCase();

            if ("EN".equals(country)) {
                language_code = 0;
            } else if ("AR".equals(country)) {
                language_code = 1;
            } else if ("DE".equals(country)) {
                language_code = 2;
            } else if ("ES".equals(country)) {
                language_code = 3;
            } else if ("FR".equals(country)) {
                language_code = 4;
            } else if ("HI".equals(country) || "IN".equals(country)) {
                language_code = 5;
            } else if ("ID".equals(country)) {
                language_code = 6;
            } else if ("IT".equals(country)) {
                language_code = 7;
            } else if ("JA".equals(country) || "JP".equals(country)) {
                language_code = 8;
            } else if ("KO".equals(country) || "KR".equals(country)) {
                language_code = 9;
            } else if ("NL".equals(country)) {
                language_code = 10;
            } else if ("PT".equals(country)) {
                language_code = 11;
            } else if ("RU".equals(country)) {
                language_code = 12;
            } else if ("TH".equals(country)) {
                language_code = 13;
            } else if ("TR".equals(country)) {
                language_code = 14;
            } else if ("VI".equals(country)) {
                language_code = 15;
            } else if ("CN".equals(country)) {
                language_code = 16;
            } else if ("HK".equals(country)) {
                language_code = 17;
            } else if ("TW".equals(country)) {
                language_code = 18;
            } else if ("SG".equals(country)) {
                language_code = 19;
            } else {
                language_code = 0;
            }

        }
        return language_code;
    }

    /**
     * getRecentPhotos always returns an ArrayList, so inserting at index 0 works; the MediaItem
     * built from the fixed marker path goes ahead of all photos.
     */
    public static void loadPhotosWithCameraIcon(ResultCallback loadCallback) {
        List<MediaItem> recentPhotos = getRecentPhotos();
        recentPhotos.add(0, new MediaItem("xxx/camera_edit_take_pick_icon.xxx"));
        ThreadUtils.runOnMainThread(() -> loadCallback.onResult(recentPhotos));
    }

    public static boolean shouldShowAd(String id) {
        boolean isVip = VipManager.getInstance().isVip();
        // The id is passed through the core AppUtils getFileBaseName before the paid check.
        boolean adFree = app.color.art.studio.core.modules.util.common.AppUtils.isPaidPaint(app.color.art.studio.core.modules.util.common.AppUtils.getFileBaseName(id));
        // nextInt(10) < 9 passes for nine of ten values, so an otherwise eligible ad is shown
        // about 90% of the time; a new number is drawn on every call.
        boolean shouldShowAd = (new Random().nextInt(10) < 9);
        boolean networkAvailable = CommonUtils.isNetworkAvailable(-1);
        boolean isPromptStale = SessionTimer.getInstance().isPromptStale();

        // All five conditions must hold: not VIP, not a paid picture, the random draw, network
        // available and SessionTimer reporting the prompt as stale.
        return !isVip && !adFree && shouldShowAd && networkAvailable && isPromptStale;
    }

    public static boolean hasEnoughListItems(String id, int type, int defaultCount, boolean smallPage) {
        // Examples: smallPage false and 60 gives 20; false and 24 gives 8, raised to 10; true and
        // 8 keeps 8; true and 30 gives 15; true and 0 gives 0, raised to 10.
        int minCount = smallPage ? defaultCount / 2 : defaultCount / 3;
        if (smallPage && defaultCount > 0 && defaultCount < 10) {
            minCount = defaultCount;
        } else if (minCount <= 10) {
            minCount = 10;
        }

        // The type selects what is counted: 0 counts saved free-paint points, 2 counts saved SVG
        // parts, and every other value counts saved paint names.
        if (type == 0) {
            ArrayList points = (ArrayList) PaintSaver.loadFreePaintPoints(id);
            return points.size() >= minCount;
        } else if (type == 2) {
            ArrayList coloredPaths = (ArrayList) PaintSaver.loadSvgPaintParts(id);
            return coloredPaths.size() >= minCount;
        } else {
            ArrayList names = (ArrayList) PaintSaver.getPaintNames(id);
            return names.size() >= minCount;
        }
    }

    @SuppressLint("StringFormatInvalid")
    public static void markTaskDone(String task, boolean done) {
        if (VipManager.getInstance().isVip()) {
            return;
        }

        // The old state is read before the entry is overwritten, so the reward is paid only when a
        // task goes from not done to done for today.
        boolean taskDone = isTaskDone(task);
        String currentDate = app.color.art.studio.core.modules.util.common.AppUtils.getCurrentDate();

        // Stored as "date,Done" or "date,Not_Done", the format isTaskDone splits on the comma.
        StringBuilder info = new StringBuilder(currentDate).append(",").append(done ? "Done" : "Not_Done");
        SharedPrefs.applyString(SP_FILENAME_TASK_CENTER, task, info.toString());
        if (!taskDone && done) {
            // The 20 coins are granted even when no activity is on top; only the toast needs one
            // for its string resource.
            CoinManager.getInstance().addCoins(20);
            if (FCApplication.getTopActivity() != null)
                Toast.makeText(BaseApplication.appContext, FCApplication.getTopActivity().getResources().getString(R.string.task_done_reward_coin_str, 20), Toast.LENGTH_LONG).show();
        }
    }

    public static void logAnalyticsEvent(String eventID, String... eventValue) {
        // Same pairing rules as logFlurryEvent: values are key, value pairs, an odd trailing key
        // is dropped, and a lone value sends the event without properties.
        if (eventValue != null && eventValue.length > 1) {
            HashMap<String, String> params = new HashMap<>();
            int arrlen = eventValue.length;
            if (arrlen % 2 != 0) {
                arrlen--;
            }

            for (int i = 0; i < arrlen; i++) {
                params.put(eventValue[i++], eventValue[i]);
            }

            Analytics.trackEvent(eventID, params);
        } else {
            Analytics.trackEvent(eventID);
        }
    }

    public static List<MediaItem> parsePhotoCursor(Cursor query) {
        ArrayList<MediaItem> recentMediaItem = new ArrayList<>();

        if (query == null) {
            return recentMediaItem;
        }

        while (query.moveToNext()) {
            // Column 1 is DATA because of the projection in getRecentPhotos; the cursor is not
            // closed here, so the caller owns it.
            String imagePath = query.getString(1);
            MediaItem mediaItem = null;
            if (!TextUtils.isEmpty(imagePath)) {
                File origFile = new File(imagePath);

                // Rows with an empty path, a missing file or a zero-length file are skipped, so
                // the list can be shorter than the cursor.
                if (origFile.exists() && origFile.length() > 0) {
                    mediaItem = new MediaItem("userphoto", imagePath, imagePath);
                }
            }
            if (mediaItem != null) {
                recentMediaItem.add(mediaItem);
            }
        }
        return recentMediaItem;
    }

    /**
     * These read and write a separate "AlderixHW_SP" preferences file, not the files handled by
     * SharedPrefs.
     */
    public static int readIntPreference(Context context, String preferenceName, Integer defaultValue) {
        // defaultValue is unboxed when passed to getInt, so it must not be null.
        SharedPreferences sharedPreferences = context.getSharedPreferences("AlderixHW_SP", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(preferenceName, defaultValue);
    }

    public static void writeIntPreference(Context context, String preferenceName, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AlderixHW_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a readIntPreference right after sees the new value.
        editor.putInt(preferenceName, value);
        editor.apply();
    }

    @NonNull
    public static RequestManager getRequestManagerForContext(@NonNull Context context) {
        // Glide ties the returned manager to the lifecycle it finds for the context; an
        // application context gives one for the whole app.
        return Glide.with(context);
    }

    public static boolean isLocaleMatch(Context context, int code) {
        Locale desired = toLocale(code);
        Locale config = context.getResources().getConfiguration().locale;
        // Locale.equals compares language, country and variant, so code 0 (plain "en") does not
        // match a configuration of en_US.
        boolean match = config.equals(desired);

        desired.toString();
        config.toString();
        return match;
    }

    public static List<String> getCategoryNames() {
        // A new mutable list is built on each call; "All" is always first, followed by twelve
        // fixed category names.
        ArrayList<String> recentMediaItem = new ArrayList<>();
        recentMediaItem.add("All");
        recentMediaItem.add("People");
        recentMediaItem.add("Wallpapers");
        recentMediaItem.add("Love");
        recentMediaItem.add("Objects");
        recentMediaItem.add("Animals");
        recentMediaItem.add("Flowers");
        recentMediaItem.add("Mandala");
        recentMediaItem.add("Transportation");
        recentMediaItem.add("Food");
        recentMediaItem.add("Forkids");
        recentMediaItem.add("Culture");
        recentMediaItem.add("Others");
        return recentMediaItem;
    }

    @NonNull
    public static RequestManager getRequestManagerForFragment(@NonNull Fragment fragment) {
        // Requests from this manager follow the fragment's lifecycle.
        return Glide.with(fragment);
    }

    @NonNull
    public static RequestManager getRequestManagerForView(@NonNull View view) {
        // Glide picks the lifecycle owner from the view's hosting fragment or activity.
        return Glide.with(view);
    }

    /**
     * This mirrors the country strings that getLanguageCode matches, so code → country → code
     * round-trips for 0–19 except 6, whose "IN" maps back to 5. Unknown codes give "EN".
     */
    public static String getCountryCode(int code) {
        String reStr;
        if (code == 0) {
            reStr = "EN";
        } else if (1 == code) {
            reStr = "AR";
        } else if (2 == code) {
            reStr = "DE";
        } else if (3 == code) {
            reStr = "ES";
        } else if (4 == code) {
            reStr = "FR";
        } else if (5 == code) {
            reStr = "HI";
        } else if (6 == code) {
            reStr = "IN";
        } else if (7 == code) {
            reStr = "IT";
        } else if (8 == code) {
            reStr = "JA";
        } else if (9 == code) {
            reStr = "KO";
        } else if (10 == code) {
            reStr = "NL";
        } else if (11 == code) {
            reStr = "PT";
        } else if (12 == code) {
            reStr = "RU";
        } else if (13 == code) {
            reStr = "TH";
        } else if (14 == code) {
            reStr = "TR";
        } else if (15 == code) {
            reStr = "VI";
        } else if (16 == code) {
            reStr = "CN";
        } else if (17 == code) {
            reStr = "HK";
        } else if (18 == code) {
            reStr = "TW";
        } else if (19 == code) {
            // Code 19 gives "SG", which getLanguageCode maps back to 19 and toLocale turns into
            // simplified Chinese.
            reStr = "SG";
        } else {
            reStr = "EN";
        }
        return reStr;
    }

}
