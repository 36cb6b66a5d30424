/*
 * onCreate wires the views and starts parsing the SVG; the parse result reaches onSvgParsed on the
 * main thread, which builds the palette, selects the first remaining colour, reads the saved time
 * left (default 10 s per path) and starts the clock. The clock is a CountdownTimer whose ticks
 * land in TimingPaintTimerCallback, which copies the remaining time into leftTime. runStopTask and
 * runSyncTask stop and resume it around pause, the pause dialog, restart and exit, storing
 * leftTime in SharedPrefs on stop while the picture is unfinished. The finished, timeUp and
 * colorCount fields gate both, and tip counts live in the same prefs file.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.timingpaint;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.BannerAd;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.coloring.book.main.core.feature.coin.CoinManager;
import app.dialog.DialogFactory;
import app.helper.AppUtils;
import app.paint.save.PaintSaver;
import app.prefs.SharedPrefs;
import app.ralvatix.listeners.CountdownTimer;
import app.ralvatix.listeners.NoOpProgressListener;
import app.ralvatix.listeners.NoOpSaveListener;
import app.ralvatix.listeners.RalvaTixBannerListener;
import app.ralvatix.listeners.RalvaTixSaveListener;
import app.ralvatix.listeners.RalvaTixSyncTask;
import app.svg.PaintExitHelper;
import app.svg.model.SvgPathData;
import app.task.ThreadUtils;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.common.vip.VipManager;
import fly.coloraxy.art.paint.pixel.framework.animation.ScatterFlowersAnimView;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.BaseNBPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.colorpicker.NumberColorPickerAdapter;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.colorpicker.NumberColorPickerItemDecoration;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.view.SvgCustomView;

/**
 * Number paint against a countdown: each path gives the clock its share of time, add-time tips
 * extend it, bulbs point at a region; time up offers restart or exit. Progress is kept as type 3.
 */
public class TimingPaintActivity extends BaseNBPaintActivity {

    /**
     * Prefs file holding the add-time tip count, the bulb tip count and one time-left entry per
     * picture.
     */
    public static final String SP_FILE = "sp_filename_timing_paint";
    public static final String KEY_ADD_TIME_TIP_COUNT = "sp_key_timing_paint_add_time_tip_count";
    public static final String KEY_BULB_TIP_COUNT = "sp_key_timing_paint_bulb_tip_count";
    /**
     * Prefix only; paintId is appended, so each picture keeps its own time left.
     */
    public static final String KEY_LEFT_TIME = "sp_key_timing_paint_left_time_";
    /**
     * A picture with 12 paths starts with 120,000 ms, shown as 02:00.
     */
    public static final long TIME_PER_PATH_MILLIS = 10_000L;
    /**
     * Added to both leftTime and the running timer's deadline, see addTime.
     */
    public static final long ADD_TIME_MILLIS = 30_000L;

    public static boolean coinNotEnough;

    /**
     * Set by finishing, exiting and destroying, and cleared by restartGame; this class only writes
     * it.
     */
    public boolean suppressUnfinishedDialog;
    public String paintId;
    public BannerAd bannerAd;

    public RecyclerView colorPickRecycler;
    public NumberColorPickerAdapter colorPickerAdapter;
    public ScatterFlowersAnimView successAnimView;
    public TextView timeTv;
    public TextView addTimeCountTv;
    public TextView bulbTipCountTv;
    public CountdownTimer countdownTimer;
    /** Time left on the clock; saved under KEY_LEFT_TIME + paintId while the screen is away. */
    public long leftTime;
    /**
     * Holds the total path count from the parser, not a colour count; 0 means no parse result yet
     * and blocks runSyncTask and the time write in runStopTask.
     */
    public int colorCount;
    public boolean timeUp;
    public boolean finished;
    /**
     * Keeps onResume from restarting the clock while the pause dialog is up; the dialog's dismiss
     * listener restarts it instead.
     */
    private boolean pauseDialogShown;

    @Override
    public String getFromPage() {
        return "TimingPaintActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_paint_activity_lay);
        artPath = getIntent().getStringExtra("key_paint_svg_original_path");
        if (TextUtils.isEmpty(artPath)) {
            finish();
            // finish() does not end onCreate, so the return keeps the rest from running without a
            // picture.
            return;
        }
        paintId = app.color.art.studio.core.modules.util.common.AppUtils.getPaintId(artPath);
        timeTv = findViewById(R.id.timing_paint_time_tv);
        addTimeCountTv = findViewById(R.id.timing_paint_add_time_count_tv);
        bulbTipCountTv = findViewById(R.id.timing_paint_bulb_tip_description_tv);
        successAnimView = findViewById(R.id.timing_paint_success_animation_v);
        colorPickRecycler = findViewById(R.id.timing_paint_color_pick_rv);
        colorPickRecycler.addItemDecoration(new NumberColorPickerItemDecoration(13, 7, 7));
        colorPickRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        updateTipUi();

        showMessageDialog(getString(R.string.loading_picture_str));
        svgView = findViewById(R.id.timing_paint_svg_custom_view);
        // Posted to the main handler because onSvgParsed touches views.
        svgView.setOnSvgParseListener((allColors, leftColors, totalPaths) ->
                ThreadUtils.mainHandler.post(() -> onSvgParsed(allColors, leftColors, totalPaths)));
        svgView.setOnPaintStatusListenerListener(new SvgCustomView.PaintStatusListener() {
            @Override
            public void onPaintColorChanged(String color) {
                // Palette changes go to the UI thread too; the adapter is null until the first
                // parse result.
                runOnUiThread(() -> {
                    if (colorPickerAdapter != null) {
                        colorPickerAdapter.removeColor(color);
                    }
                });
            }

            @Override
            public void onPaintComplete() {
            }
        });
        // Parsing ends in onSvgParsed; restartGame calls this again to reload the picture.
        svgView.setSvgResource(artPath);

        findViewById(R.id.timing_paint_back_iv).setOnClickListener(v -> exitPaint());
        findViewById(R.id.timing_paint_pause_tv).setOnClickListener(v -> showPauseDialog());
        findViewById(R.id.timing_paint_add_time_fl).setOnClickListener(v -> {
            // With no stored value there are 3 free add-time tips; each click uses one, and at 0
            // the add-time shop dialog opens instead.
            int count = SharedPrefs.getInt(SP_FILE, KEY_ADD_TIME_TIP_COUNT, 3);
            if (count > 0) {
                SharedPrefs.applyInt(SP_FILE, KEY_ADD_TIME_TIP_COUNT, count - 1);
                addTime();
                updateTipUi();
            } else {
                showAddTimeDialog();
            }
        });
        findViewById(R.id.timing_paint_bulb_tip_fl).setOnClickListener(v -> useBulbTip());
        findViewById(R.id.timing_paint_save_iv).setOnClickListener(v -> {
            // When the check fails the unfinished-limit dialog shows instead of a gallery export;
            // either way a pending draft is saved afterwards.
            if (!AppUtils.hasEnoughListItems(artPath, 3, colorCount, true)) {
                new DialogFactory(this, 0.83F).showUnfinishedLimitDialog();
            } else {
                exportImage(true, new RalvaTixSaveListener(this));
            }
            saveIfDirty();
        });

        // Non-VIP users get a banner, destroyed in onDestroy.
        if (!VipManager.getInstance().isVip()) {
            bannerAd = new BannerAd();
            bannerAd.loadAd("YOUR_MIMO_BANNER_AD_ID", new RalvaTixBannerListener(this));
        }
    }

    public void onSvgParsed(List<String> allColors, List<String> leftColors, int totalPaths) {
        // Dismisses the loading dialog shown by onCreate or restartGame.
        dismissMessageDialog();
        colorCount = totalPaths;
        colorPickerAdapter = new NumberColorPickerAdapter(allColors, leftColors, this::selectColor, this::onPaintFinished);
        colorPickRecycler.setAdapter(colorPickerAdapter);
        // A picture with nothing left to paint gets its palette but no selection and no clock.
        if (leftColors == null || leftColors.isEmpty()) {
            return;
        }
        selectColor(leftColors.get(0));
        // A saved time wins; without one the full time applies, e.g. 8 paths give 80,000 ms.
        leftTime = SharedPrefs.getLong(SP_FILE, KEY_LEFT_TIME + paintId, totalPaths * TIME_PER_PATH_MILLIS);
        timeTv.setText(formatTime(leftTime));
        // runSyncTask needs colorCount, set above, to be non-zero.
        runSyncTask();
    }

    /** Chooses the colour: its regions get the grey checker. */
    public void selectColor(String color) {
        title = color;
        // If the colour string does not parse, selectedColor stays 0 and only paths whose original
        // colour is 0 get marked.
        int selectedColor = 0;
        try {
            // "#FF0000" parses to 0xFFFF0000, which is compared with each path's originalColor.
            selectedColor = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (SvgPathData pathData : svgView.getSvgPathDataList()) {
            pathData.selected = selectedColor == pathData.originalColor;
        }
        // postInvalidate redraws with the new marks and may be called from any thread.
        svgView.postInvalidate();
    }

    public void onPaintFinished() {
        // finished stops runSyncTask from restarting the clock and runStopTask from storing a time
        // left for a completed picture.
        finished = true;
        suppressUnfinishedDialog = true;
        runStopTask();
        // runStopTask above writes nothing because finished is already set; the picture's stored
        // time left is then removed.
        PaintSaver.removeTimingLeftTime(artPath);
        if (successAnimView != null) {
            successAnimView.startAnimation();
        }
        Toast.makeText(this, getString(R.string.paint_number_finished_str), Toast.LENGTH_LONG).show();
        // Saves the final state as a draft only if a region was filled since the last save.
        saveIfDirty();
    }

    public void updateTipUi() {
        // The defaults 3 and 2 must match those in the click handlers, or a fresh install shows
        // counts that differ from what it can spend.
        addTimeCountTv.setText(String.valueOf(SharedPrefs.getInt(SP_FILE, KEY_ADD_TIME_TIP_COUNT, 3)));
        // VIP users use bulb tips for free, so the count is hidden.
        bulbTipCountTv.setVisibility(VipManager.getInstance().isVip() ? View.GONE : View.VISIBLE);
        bulbTipCountTv.setText(String.valueOf(SharedPrefs.getInt(SP_FILE, KEY_BULB_TIP_COUNT, 2)));
    }

    public void addTime() {
        // Example: 45,000 ms left becomes 75,000 ms, shown as 01:15.
        leftTime += ADD_TIME_MILLIS;
        if (countdownTimer != null) {
            // Moving the deadline lets a running clock pick up the extra time; while paused,
            // leftTime alone carries it into the next runSyncTask.
            countdownTimer.deadline += ADD_TIME_MILLIS;
        }
        timeTv.setText(formatTime(leftTime));
    }

    /** Zooms to a random region of the chosen colour; a used tip is taken off the count (VIP: free). */
    public void useBulbTip() {
        boolean isVip = VipManager.getInstance().isVip();
        int count = SharedPrefs.getInt(SP_FILE, KEY_BULB_TIP_COUNT, 2);
        // VIP users pass even at 0, and their count is never reduced.
        if (count <= 0 && !isVip) {
            // Out of tips: the bulb-tips shop opens and refreshes the counts through updateTipUi.
            new DialogFactory(this, true).showBulbTipsDialog(this, this::updateTipUi, null, false);
            return;
        }
        List<SvgPathData> grayPaths = svgView.getDrawGraySvgPathData();
        // Nothing to point at: return without spending a tip.
        if (grayPaths.isEmpty()) {
            return;
        }
        SvgPathData pathData = grayPaths.get(new Random().nextInt(grayPaths.size()));
        RectF regionRect = new RectF();
        pathData.path.computeBounds(regionRect, true);
        svgView.zoomToRect(regionRect);
        if (!isVip) {
            SharedPrefs.applyInt(SP_FILE, KEY_BULB_TIP_COUNT, count - 1);
            updateTipUi();
        }
    }

    public void showAddTimeDialog() {
        DialogFactory dialogFactory = new DialogFactory(this, 0.9F);
        View view = View.inflate(this, R.layout.dialog_timing_add_time_lay, null);
        dialogFactory.dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_common_coin)).setText(String.valueOf(CoinManager.getInstance().getCoins()));
        // Each tier handler gets this refresh so the tip counts on screen update after it runs.
        Runnable refresh = this::updateTipUi;
        view.findViewById(R.id.timing_add_time_close_iv).setOnClickListener(dialogFactory::onTimingAddTimeCloseClick);
        view.findViewById(R.id.timing_add_time_tip_1_view).setOnClickListener(v -> dialogFactory.onTip1Click(this, refresh, v));
        view.findViewById(R.id.timing_add_time_tip_2_view).setOnClickListener(v -> dialogFactory.onTip2Click(this, refresh, v));
        view.findViewById(R.id.timing_add_time_tip_5_view).setOnClickListener(v -> dialogFactory.onTip5Click(this, refresh, v));
        view.findViewById(R.id.timing_add_time_tip_10_view).setOnClickListener(v -> dialogFactory.onTip10Click(this, refresh, v));
        view.findViewById(R.id.timing_add_time_tip_20_view).setOnClickListener(v -> dialogFactory.onTip20Click(this, refresh, v));
        view.findViewById(R.id.timing_add_time_tip_50_view).setOnClickListener(v -> dialogFactory.onTip50Click(this, refresh, v));
        dialogFactory.show2();
    }

    /** The clock stops while the pause dialog is up and runs on when it closes. */
    public void showPauseDialog() {
        // Stopping first stores the current time left, so the paused time is kept even if the
        // process ends with the dialog open.
        runStopTask();
        pauseDialogShown = true;
        DialogFactory dialogFactory = new DialogFactory(this, 0.9F);
        View view = View.inflate(this, R.layout.dialog_timing_pause_lay, null);
        dialogFactory.dialog.setContentView(view);
        // Not cancelable, so back and outside taps do not close it.
        dialogFactory.dialog.setCancelable(false);
        dialogFactory.dialog.setOnDismissListener(dialog -> {
            pauseDialogShown = false;
            // runSyncTask does nothing if the game is finished, timed out, restarting (colorCount
            // 0) or the activity is finishing.
            runSyncTask();
        });
        Runnable refresh = this::updateTipUi;
        view.findViewById(R.id.pause_close_iv).setOnClickListener(dialogFactory::onPauseCloseClick);
        view.findViewById(R.id.pause_add_time_1_tv).setOnClickListener(v -> dialogFactory.onAddTimeTip1Click(this, refresh, v));
        view.findViewById(R.id.pause_add_time_2_tv).setOnClickListener(v -> dialogFactory.onAddTime2Click(this, refresh, v));
        view.findViewById(R.id.pause_bulb_tip_1_tv).setOnClickListener(v -> dialogFactory.onBulbTip1Click(this, refresh, v));
        view.findViewById(R.id.pause_bulb_tip_2_tv).setOnClickListener(v -> dialogFactory.onBulbTip2Click(this, refresh, v));
        view.findViewById(R.id.pause_continue_tv).setOnClickListener(v -> dialogFactory.onContinueGameClick(new RalvaTixSyncTask(this), v));
        view.findViewById(R.id.pause_restart_tv).setOnClickListener(v -> dialogFactory.onRestartGameClick(this::restartGame, v));
        view.findViewById(R.id.pause_save_exit_tv).setOnClickListener(v -> dialogFactory.onSaveAndExitClick(this::exitPaint, v));
        dialogFactory.show2();
    }

    /** Stops the clock and writes the time left. */
    public void runStopTask() {
        if (countdownTimer != null) {
            countdownTimer.cancelled = true;
            // Time left comes from the deadline, not the last tick: deadline 100,000 and now
            // 62,500 give 37,500 ms, clamped at 0.
            leftTime = Math.max(0, countdownTimer.deadline - SystemClock.elapsedRealtime());
            countdownTimer = null;
        }
        if (colorCount > 0 && !finished) {
            // Nothing is stored before a parse result exists or after finishing, so a completed
            // picture keeps no time left.
            SharedPrefs.commitLong(SP_FILE, KEY_LEFT_TIME + paintId, leftTime);
        }
    }

    /** Runs the clock on from the time left, unless it runs already or the game is over. */
    public void runSyncTask() {
        // The guards keep one clock at a time and none before parsing, after finishing, after time
        // up, or while the activity is closing.
        if (countdownTimer != null || colorCount == 0 || finished || timeUp || isFinishing()) {
            return;
        }
        countdownTimer = new CountdownTimer();
        countdownTimer.initialDelay = leftTime;
        countdownTimer.interval = 1000L;
        countdownTimer.listener = new TimingPaintTimerCallback(this);
        countdownTimer.start();
    }

    public static void handleTimeUp(TimingPaintActivity activity) {
        // timeUp keeps runSyncTask from starting a clock; a later runStopTask stores 0, since
        // leftTime is 0 and countdownTimer is null.
        activity.timeUp = true;
        activity.leftTime = 0;
        activity.countdownTimer = null;
        activity.saveIfDirty();
    }

    /** Starts the picture again: progress and time left are cleared and the clock is full. */
    public void restartGame() {
        runStopTask();
        PaintSaver.clearPaintRecord(artPath);
        PaintSaver.removeTimingLeftTime(artPath);
        // Zero colorCount blocks runSyncTask and runStopTask until the new parse result arrives in
        // onSvgParsed.
        colorCount = 0;
        timeUp = false;
        finished = false;
        suppressUnfinishedDialog = false;
        // Cleared so saveIfDirty does not export a draft before painting starts again.
        needsSave = false;
        showMessageDialog(getString(R.string.loading_picture_str));
        svgView.setSvgResource(artPath);
    }

    public void exitPaint() {
        suppressUnfinishedDialog = true;
        // The clock is stopped and its time stored before the draft save and finish, so the
        // picture reopens with the same time left.
        runStopTask();
        saveIfDirty();
        PaintExitHelper.handleExit(artPath, new NoOpProgressListener(this));
        finish();
    }

    @Override
    public void saveDraft() {
        // false: the draft is rendered inline and not saved to the gallery.
        exportImage(false, new NoOpSaveListener(this));
    }

    @Override
    public int getPaintType() {
        return 3;
    }

    public static String formatTime(long millis) {
        // Rounds up to whole seconds: 61,001 ms gives 62 s, "01:02"; 999 ms gives "00:01"; 0 gives
        // "00:00". Minutes are not capped, so 6,000 s shows "100:00".
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitPaint so the time and draft are saved.
        exitPaint();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pause dialog resumes the clock itself when it closes.
        if (!pauseDialogShown) {
            runSyncTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause stops the clock and stores the time left.
        runStopTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        suppressUnfinishedDialog = true;
        if (successAnimView != null) {
            successAnimView.release();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /** The clock's listener: shows the time; after time up, restart or exit. */
    public static class TimingPaintTimerCallback implements CountdownTimer.TickListener {
        public final TimingPaintActivity activity;

        public TimingPaintTimerCallback(TimingPaintActivity activity) {
            this.activity = activity;
        }

        public void onTick(long remaining) {
            // leftTime follows each tick, so addTime and a later restart of the clock start from
            // the latest value.
            activity.leftTime = remaining;
            activity.timeTv.setText(formatTime(remaining));
        }

        public TimingPaintActivity getActivity() {
            return activity;
        }

        public void restart() {
            activity.restartGame();
        }

        public void exit() {
            activity.exitPaint();
        }
    }
}
