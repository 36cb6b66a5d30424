/*
 * Runs the paint-by-number screen. It takes the artwork path from the launching intent and hands
 * it to the SVG view to parse. When parsing reports its colors, it builds a horizontal color
 * picker whose taps highlight every region of the chosen color. A loading dialog stays up until
 * parsing finishes and, when a guide ad is expected, until the interstitial loads or a timeout
 * fires; the four boolean flags below carry that state between the callbacks. A hint button zooms
 * to a random unpainted region and spends a stored counter for non-VIP users. Back, draft, share
 * and save all go through exportImage with different callbacks.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.numberpaint;

import app.svg.model.SvgPathData;
import fly.coloraxy.art.paint.pixel.common.vip.VipManager;
import app.paint.number.NoopNumberPaintListener;
import app.paint.number.NoopExportCallback;
import app.helper.AppUtils;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.animation.ScatterFlowersAnimView;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.colorpicker.NumberColorPickerAdapter;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.colorpicker.NumberColorPickerItemDecoration;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.view.SvgCustomView;

import app.dialog.DialogFactory;
import app.svg.PaintExitHelper;
import app.prefs.SharedPrefs;
import coloring.app.common.lib.core.config.SessionTimes;
import app.task.ThreadUtils;
import app.analytics.EventLogger;
import app.analytics.events.EventDispatcher;
import app.paint.save.PaintSaver;
import alderix.paint.util.BitmapHelper;
import app.paint.number.BannerLoadCallback;
import app.paint.number.ExportResultCallback;
import app.paint.number.InterstitialLoadCallback;
import app.paint.number.SaveResultCallback;
import app.paint.number.geometry.FloatPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class NumberPaintActivity extends BaseNBPaintActivity {
    /**
     * Set from shouldShowAd only when the guide preference is on; while it stays false,
     * tryShowGuide dismisses the dialog without waiting for parsing or the ad.
     */
    public boolean guideAvailable = false;
    /**
     * One of the two ways the wait for the guide ad can end; the other is guideTimeout.
     */
    public boolean adLoaded = false;
    /**
     * Set by the timeout runnable after adTimeoutMillis, so the loading dialog does not wait on an
     * ad that never arrives.
     */
    public boolean guideTimeout = false;
    /**
     * Set on the main thread only after the color picker has been built.
     */
    public boolean svgParsed = false;

    // Dismisses the loading dialog once the svg is parsed and, when a guide ad is expected, the ad has loaded or timed out.
    public final void tryShowGuide() {
        // Both the parse callback and the timeout runnable call this, so whichever arrives last
        // does the dismissal: with svgParsed true and adLoaded false, the dialog stays up until
        // guideTimeout flips.
        if (guideAvailable) {
            if (svgParsed && (adLoaded || guideTimeout)) {
                dismissMessageDialog();
            }
        } else {
            dismissMessageDialog();
        }
    }

    @Override
    public String getFromPage() {
        return "NumberPaintActivity";
    }

    /**
     * Looked up later in onCreate than the parse listener is registered; the listener only touches
     * it inside a runnable posted to the main handler.
     */
    public RecyclerView colorPickRecycler;
    public NumberColorPickerAdapter colorPickerAdapter;
    public ScatterFlowersAnimView successAnimView;
    /**
     * The first path of the selected color that produced a scroll point; onPaintComplete zooms to
     * its bounds once the guide has been used.
     */
    public SvgPathData selectedSvgPath;

    /**
     * Created only for non-VIP users and destroyed in onDestroy; any existing instance is
     * destroyed before it is replaced.
     */
    public BannerAd bannerAd;

    /**
     * The maximum color count from the parse callback; the save and share checks pass it to
     * hasEnoughListItems.
     */
    public int colorCount;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 1002 hides both bulb tip views, with the view change
        // posted to the main handler.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            ThreadUtils.mainHandler.post(() -> {
                TextView bulbTipDescTv = findViewById(R.id.number_paint_bulb_tip_description_tv);
                bulbTipDescTv.setVisibility(View.GONE);
                ImageView bulbTipCoinIv = findViewById(R.id.number_paint_bulb_tip_coin_iv);
                bulbTipCoinIv.setVisibility(View.GONE);
            });
        }
        // Delete on the more page (request 900, result 999) removes the painting, its video and
        // its record, and leaves the screen.
        if (requestCode == 900 && resultCode == 999) {
            // The record is cleared and the files deleted before the event is published and the
            // screen closes.
            PaintSaver.clearPaintRecord(artPath);
            BitmapHelper.deletePaintAndVideo(artPath, 1);
            EventDispatcher.publish("delete_paint_success");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Once the picture is loaded, it is exported to My Art (not to the gallery) before the
        // exit handling.
        if (svgView != null && svgView.isSvgParsed) {
            exportImage(false, new NoopExportCallback(this));
        }

        // Exit handling runs whether or not the picture has loaded, and before the default back
        // handling closes the screen.
        PaintExitHelper.handleExit(artPath, new NoopNumberPaintListener(this));
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_paint_activity_lay);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The original-path extra takes precedence over the my-art path when both are
                // present.
                if (intent.hasExtra("key_paint_svg_original_path")) {
                    artPath = bundle.getString("key_paint_svg_original_path");
                } else if (getIntent().hasExtra("key_paint_my_art_file_path")) {
                    artPath = bundle.getString("key_paint_my_art_file_path");
                } else {
                    finish();
                }
            }
            SessionTimes.isTracking = app.color.art.studio.core.modules.util.common.AppUtils.isTypeTwo(app.color.art.studio.core.modules.util.common.AppUtils.getFileBaseName(artPath));
        }
        TextView bulbTipDescTv = findViewById(R.id.number_paint_bulb_tip_description_tv);
        ImageView bulbTipCoinIv = findViewById(R.id.number_paint_bulb_tip_coin_iv);
        // VIP users see neither tip view. Otherwise the stored count, which defaults to 2, is
        // shown as text while it is above zero, and the coin icon replaces it at zero; a fresh
        // install therefore shows "2".
        Runnable updateBulbTipUi = () -> {
            if (VipManager.getInstance().isVip()) {
                bulbTipDescTv.setVisibility(View.GONE);
                bulbTipCoinIv.setVisibility(View.GONE);
            } else {
                int bulbTipCount = SharedPrefs.getInt("sp_filename_number_paint", "sp_key_number_paint_bulb_tip_count", 2);
                if (bulbTipCount > 0) {
                    bulbTipDescTv.setVisibility(View.VISIBLE);
                    bulbTipCoinIv.setVisibility(View.GONE);
                    bulbTipDescTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    bulbTipDescTv.setText(String.valueOf(bulbTipCount));
                } else {
                    bulbTipDescTv.setVisibility(View.GONE);
                    bulbTipCoinIv.setVisibility(View.VISIBLE);
                }
            }
        };
        // Run once now; the same runnable is handed to the bulb tips dialog so the views refresh
        // after it.
        updateBulbTipUi.run();
        // Only tryShowGuide dismisses this dialog.
        showMessageDialog(getString(R.string.loading_picture_str));
        successAnimView = findViewById(R.id.number_paint_success_animation_v);
        svgView = findViewById(R.id.number_paint_svg_custom_view);
        svgView.setSvgResource(artPath);
        // The callback delivers all colors, the finished colors and the maximum color count; all
        // view work happens in the runnable posted below.
        svgView.setOnSvgParseListener((allColors, finishedColors, maxColorCount) -> {
            colorCount = maxColorCount;
            ThreadUtils.mainHandler.post(() -> {
                colorPickRecycler.addItemDecoration(new NumberColorPickerItemDecoration(13, 7, 7));
                colorPickRecycler.setLayoutManager(new LinearLayoutManager(colorPickRecycler.getContext(), RecyclerView.HORIZONTAL, false));
                // Taps on a color go to selectColorRegion; the second runnable plays the success
                // animation, shows a toast and saves.
                colorPickerAdapter = new NumberColorPickerAdapter(allColors, finishedColors, this::selectColorRegion, () -> {
                    ThreadUtils.mainHandler.post(() -> {
                        if (null != successAnimView) {
                            successAnimView.startAnimation();
                        }
                        Toast.makeText(this, getString(R.string.paint_number_finished_str),
                                Toast.LENGTH_LONG).show();
                        saveIfDirty();
                    });

                });
                colorPickRecycler.setAdapter(colorPickerAdapter);

                PointF scrollPoint = null;
                // The first entry of finishedColors becomes the initial selection and the title,
                // mirroring what a tap does in selectColorRegion.
                if (null != finishedColors && finishedColors.size() > 0) {
                    title = finishedColors.get(0);
                    int selectedColor = 0;
                    try {
                        // If parsing fails, selectedColor stays 0, so only paths whose
                        // originalColor is 0 get selected.
                        selectedColor = Color.parseColor(title);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    boolean scrollPointSet = false;
                    List<SvgPathData> allDrawPaths;
                    if ((allDrawPaths = svgView.getSvgPathDataList()) != null) {
                        // Every path's selected flag is rewritten, but only the first matching
                        // path that maps to a point supplies the scroll point.
                        for (SvgPathData svgPath : allDrawPaths) {
                            //选中该颜色对应的区域
                            svgPath.selected = selectedColor == svgPath.originalColor;
                            if (svgPath.selected && !scrollPointSet) {
                                // The first sampled point of the path is mapped through baseMatrix
                                // into view coordinates; with no mSvgData there is no point, and
                                // the next matching path is tried.
                                FloatPoint[] pointArr = AppUtils.samplePathPoints(svgPath.path);
                                FloatPoint point = pointArr[0];
                                float[] detPointArr = {point.posX, point.posY};
                                if (svgView.mSvgData == null) {
                                    detPointArr = null;
                                } else {
                                    svgView.baseMatrix.mapPoints(detPointArr);
                                }
                                if (null != detPointArr) {
                                    scrollPoint = new PointF(detPointArr[0], detPointArr[1]);
                                    selectedSvgPath = svgPath;
                                    scrollPointSet = true;
                                }
                            }
                        }
                    }
                    // Redraws so the new selection flags take effect.
                    svgView.postInvalidate();
                }
                // Marked parsed even when finishedColors is empty, so the loading dialog can still
                // close.
                svgParsed = true;
                tryShowGuide();
                if (null != scrollPoint && null != svgView.getSvgData()) {
                    float finalScrollX = scrollPoint.x;
                    float finalScrollY = scrollPoint.y;
                    // The guide overlay is placed at the region's point; its return value decides
                    // whether onPaintComplete later zooms to selectedSvgPath.
                    guidePending = AppUtils.showNumberPaintGuide((ViewGroup) findViewById(R.id.number_paint_container_view), finalScrollX, finalScrollY);
                }
            });
        });
        svgView.setOnPaintStatusListenerListener(new SvgCustomView.PaintStatusListener() {
            @Override
            public void onPaintColorChanged(String newCompleteColor) {
                // The removal is posted again from the UI thread, so it runs on a later pass of
                // the main loop.
                NumberPaintActivity.this.runOnUiThread(() -> {
                    ThreadUtils.mainHandler.post(() -> {
                        if (null != colorPickerAdapter) {
                            colorPickerAdapter.removeColor(newCompleteColor);
                        }
                    });

                });
            }

            @Override
            public void onPaintComplete() {
                // Every paint completion removes the guide overlay, found by its tag, if it is
                // still attached.
                ViewGroup containerLay = NumberPaintActivity.this.findViewById(R.id.number_paint_container_view);
                if (null != containerLay) {
                    View tempView = containerLay.findViewWithTag("NUMBER_GUIDE_VIEW_TAG");
                    if (null != tempView) {
                        containerLay.removeView(tempView);
                    }
                }
                //完成课提示后,自动缩放到对应区域
                if (guidePending && null != selectedSvgPath) {
                    // Cleared before zooming so that later completions do not zoom again.
                    guidePending = false;
                    RectF oval = new RectF();
                    selectedSvgPath.path.computeBounds(oval, true);
                    if (null != svgView) {
                        svgView.zoomToRect(oval);
                    }
                }
            }
        });
        findViewById(R.id.number_paint_bulb_tip_fl).setOnClickListener(view -> {
            // The count is read at click time, and the runnable decrements this captured value.
            // For example, 2 becomes 1 and shows "1"; 1 becomes 0 and shows the coin icon.
            int bulbTipCount = SharedPrefs.getInt("sp_filename_number_paint", "sp_key_number_paint_bulb_tip_count", 2);
            Runnable bulbTipRunnable = () -> {
                if (null != svgView) {
                    // Only regions still drawn gray are candidates; if none are left, nothing
                    // zooms and no hint is spent.
                    List<SvgPathData> drawRegionPaths = svgView.getDrawGraySvgPathData();
                    int grayColorSize;
                    if ((grayColorSize = drawRegionPaths.size()) > 0) {
                        // nextInt(size) gives an index from 0 to size - 1, so every gray region
                        // can be picked.
                        int randomIndex = new Random().nextInt(grayColorSize);
                        SvgPathData svgPathData = drawRegionPaths.get(randomIndex);
                        if (null != svgPathData) {
                            String colorName = svgPathData.colorName;
                            RectF colorRegionRect = new RectF();
                            svgPathData.path.computeBounds(colorRegionRect, true);
                            svgView.zoomToRect(colorRegionRect);
                            boolean isVip = VipManager.getInstance().isVip();
                            if (isVip) {
                                bulbTipDescTv.setVisibility(View.GONE);
                                bulbTipCoinIv.setVisibility(View.GONE);
                            } else {
                                int newBulbTipCount = bulbTipCount - 1;
                                // Clamped so the stored count never goes below zero.
                                if (newBulbTipCount <= 0) {
                                    newBulbTipCount = 0;
                                    bulbTipDescTv.setVisibility(View.GONE);
                                    bulbTipCoinIv.setVisibility(View.VISIBLE);
                                } else {
                                    bulbTipDescTv.setVisibility(View.VISIBLE);
                                    bulbTipCoinIv.setVisibility(View.GONE);
                                    bulbTipDescTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                                    bulbTipDescTv.setText(String.valueOf(newBulbTipCount));
                                }
                                SharedPrefs.applyInt("sp_filename_number_paint", "sp_key_number_paint_bulb_tip_count", newBulbTipCount);
                            }
                        }

                    }
                }
            };
            // VIP users get hints without spending the count. With a count of zero, the bulb tips
            // dialog opens instead and refreshes the tip views through updateBulbTipUi.
            if (bulbTipCount > 0 || VipManager.getInstance().isVip()) {
                bulbTipRunnable.run();
            } else {
                new DialogFactory(this, true).showBulbTipsDialog(this, updateBulbTipUi, null, true);
            }
            // Progress is saved whichever branch ran.
            saveIfDirty();
        });
        colorPickRecycler = findViewById(R.id.number_paint_color_pick_rv);

        new DialogFactory(this);

        ImageView shareIv = findViewById(R.id.number_paint_share_iv);
        // Shows a sharing dialog, then exports with a callback that carries the result.
        shareIv.setOnClickListener(view -> {
            trackClick("ShareImage");
            showMessageDialog(getString(R.string.share_ing_str));
            exportImage(false, new ExportResultCallback(this));
        });

        findViewById(R.id.number_paint_save_iv).setOnClickListener(view -> {
            trackClick("SaveImage");
            // If the painting does not pass the completeness check for this paint type and
            // colorCount, the limit dialog opens and progress is saved, but nothing is exported.
            if (!AppUtils.hasEnoughListItems(artPath, 1, colorCount, true)) {
                final DialogFactory dialogFactory = new DialogFactory(this, 0.83F);
                dialogFactory.showUnfinishedLimitDialog();
                saveIfDirty();
                return;
            }
            if (svgView != null) {
                // Passes true, the counterpart of the false used by back and saveDraft.
                exportImage(true, new SaveResultCallback(this));
            }
            saveIfDirty();
        });
        findViewById(R.id.number_paint_back_iv).setOnClickListener(view -> {
            // Reuses onBackPressed so the on-screen back icon exports and runs exit handling just
            // like the system back action.
            onBackPressed();
        });

        String resName = app.color.art.studio.core.modules.util.common.AppUtils.getFileName(artPath);
        // Event parameters as an alternating key/value array, logged to both analytics loggers.
        String[] params = {"ResName", resName};
        AppUtils.logFlurryEvent("App_NumberPaintActivity_OnCreate", params);
        AppUtils.logAnalyticsEvent("App_NumberPaintActivity_OnCreate", params);

        // The banner is only requested for non-VIP users.
        if (!VipManager.getInstance().isVip()) {
            if (null != bannerAd) {
                bannerAd.destroy();
            }
            bannerAd = new BannerAd();
            String adPlacementid = "YOUR_MIMO_BANNER_AD_ID";
            bannerAd.loadAd(adPlacementid, new BannerLoadCallback(this));
            String[] params_ad = {"From", "NumberPaint"};
            AppUtils.logFlurryEvent("Ads_XiaoMi_Banner_Load", params_ad);
            AppUtils.logAnalyticsEvent("Ads_XiaoMi_Banner_Load", params_ad);
        }

        // The guide wait only applies when the guide preference is set and shouldShowAd approves
        // this artwork.
        if (SharedPrefs.getBoolean("sp_filename_paint", "sp_key_number_paint_guide_show", false)) {
            guideAvailable = AppUtils.shouldShowAd(artPath);
            if (guideAvailable) {
                Runnable timeoutRunnable = () -> {
                    guideTimeout = true;
                    tryShowGuide();
                };
                InterstitialAd.InterstitialAdLoadListener loadListener =
                        new InterstitialLoadCallback(this, timeoutRunnable);
                // VIP users never request the interstitial, which leaves the timeout posted below
                // to end the wait.
                if (!VipManager.getInstance().isVip()) {
                    runOnUiThread(() -> loadInterstitial(loadListener));
                }
                // Posted regardless of VIP status, so once the delay passes, guideTimeout lets
                // tryShowGuide dismiss the loading dialog even if no ad has loaded.
                handler.postDelayed(timeoutRunnable, adTimeoutMillis);
            }
        }

        TextView showExportTv = findViewById(R.id.debug_number_svg_color_export_tv);
        showExportTv.setVisibility(View.GONE);
    }

    /**
     * Holds the value returned when the guide overlay was placed; onPaintComplete reads it, zooms
     * once and resets it to false.
     */
    public boolean guidePending;

    @Override
    public int getPaintType() {
        return 1;
    }

    @Override
    public void saveDraft() {
        // Exports with the same flag and no-op callback that onBackPressed uses.
        exportImage(false, new NoopExportCallback(this));
    }

    /**
     * Static entry point to saveIfDirty for callers that hold the activity.
     */
    public static void triggerSave(NumberPaintActivity activity) {
        activity.saveIfDirty();
    }

    public final void trackClick(String type) {
        // Each click event carries the button type and the artwork's file name.
        HashMap<String, String> params = new HashMap<>();
        params.put("Type", type);
        params.put("ResName", app.color.art.studio.core.modules.util.common.AppUtils.getFileName(artPath));
        EventLogger.logEvent("App_NumberPaintActivity_Clicked", params);
    }


    /**
     * Called by the color picker on a tap. It marks every path of the parsed color as selected and
     * returns the view-space point of the first one that maps. It returns null when no path
     * matches, the path list is null or mSvgData is null. The title is set even when the color
     * fails to parse.
     */
    public final PointF selectColorRegion(String newRegionColor) {
        PointF scrollResult = null;
        title = newRegionColor;
        int selectedColor = 0;
        try {
            selectedColor = Color.parseColor(title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        boolean scrollPointSet = false;
        List<SvgPathData> allDrawPaths;
        if ((allDrawPaths = svgView.getSvgPathDataList()) != null) {
            for (SvgPathData svgPath : allDrawPaths) {
                //选中该颜色对应的区域
                svgPath.selected = selectedColor == svgPath.originalColor;
                if (svgPath.selected && !scrollPointSet) {
                    FloatPoint[] pointArr = AppUtils.samplePathPoints(svgPath.path);
                    FloatPoint point = pointArr[0];
                    float[] detPointArr = {point.posX, point.posY};
                    if (svgView.mSvgData == null) {
                        detPointArr = null;
                    } else {
                        svgView.baseMatrix.mapPoints(detPointArr);
                    }
                    if (null != detPointArr) {
                        scrollResult = new PointF(detPointArr[0], detPointArr[1]);
                        selectedSvgPath = svgPath;
                        scrollPointSet = true;
                    }

                }
            }
        }
        // Redraws whether or not any path matched, so selection flags cleared by the loop also
        // disappear from the screen.
        svgView.postInvalidate();
        return scrollResult;
    }

    @Override
    public void onDestroy() {
        // Releases the animation view and the banner ad after the base class teardown.
        super.onDestroy();
        if (null != successAnimView) {
            successAnimView.release();
        }
        if (null != bannerAd) {
            bannerAd.destroy();
        }
    }


    /**
     * An empty path shows a failure toast. An unfinished painting shows the limit dialog. Paths
     * containing "Wallpaper" or "wallpaper" get the fullscreen share dialog, and all others get
     * the standard one. Both dialogs share the image through the same media call.
     */
    public static void shareImage(NumberPaintActivity context, String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            Toast.makeText(context, context.getString(R.string.share_failed_str), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppUtils.hasEnoughListItems(context.artPath, 1, context.colorCount, true)) {
            final DialogFactory dialogFactory = new DialogFactory(context, 0.83F);
            dialogFactory.showUnfinishedLimitDialog();
            return;
        }
        final DialogFactory dialogFactory;
        if (context.artPath.contains("Wallpaper") || context.artPath.contains("wallpaper")) {
            dialogFactory = new DialogFactory(context, true);
            dialogFactory.showShareFullscreenDialog(context, imgPath, context.artPath, 1, shareLogo -> {
                app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(context, imgPath, "AlderixHW");
            }, shareDisc -> {

            });
        } else {
            dialogFactory = new DialogFactory(context, 0.96F, 0);
            dialogFactory.showShareDialog(context, imgPath, context.artPath, 1, true, shareLogo -> {
                app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(context, imgPath, "AlderixHW");
            }, shareDisc -> {

            });
        }
    }

}
