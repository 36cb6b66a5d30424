/*
 * Hosts the free painting screen, loading a picture named by the intent extras into
 * FreeSvgPaintCustomView and wiring the color picker, four saved color boxes, shade row, palette
 * pager and mode checkboxes. Each chosen color reaches the view through changeColor or the
 * saved-box listener. Undo and redo swap SvgData snapshots between the view's two stacks and write
 * each restored color record back through PaintSaver. A loading dialog stays up until
 * onPictureLoaded and, when an interstitial is enabled, until the ad closes or times out. Save,
 * share, more and back all go through exportImage, which renders the paths with their stored fills
 * into a bitmap for PaintSaver.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.freepaint;

import app.paint.data.PixelData;
import app.svg.model.SvgPathData;
import app.svg.model.SvgData;
import fly.coloraxy.art.paint.pixel.common.vip.VipManager;
import app.paint.freepaint.listeners.SvgEmptyProgressListener;
import app.paint.save.PaintSaver;
import app.ads.BaseApplication;
import app.analytics.events.EventDispatcher;
import common.lib.shared.tools.FileUtils;
import alderix.paint.util.BitmapHelper;
import app.helper.AppUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;
import fly.coloraxy.art.paint.pixel.framework.view.ColorPicker;
import fly.coloraxy.art.paint.pixel.framework.view.ImageButtonCustomView;
import fly.coloraxy.art.paint.pixel.framework.view.ImageCheckBoxWithTextView;
import fly.coloraxy.art.paint.pixel.modules.paint.colorpicker.ColorPickerPagerAdapter;
import fly.coloraxy.art.paint.pixel.modules.paint.guide.PaintGuideFragment;

import app.dialog.AnimationHelper;
import app.dialog.DialogFactory;
import app.prefs.SharedPrefs;
import app.svg.PaintExitHelper;
import app.svg.SvgRenderer;
import pixelart.core.base.lib.main.config.PaintSession;
import app.analytics.EventLogger;
import app.paint.freepaint.listeners.SvgColorListener;
import app.paint.freepaint.listeners.SvgEmptyExportCallback;
import app.paint.freepaint.listeners.SvgExportCallback;
import app.paint.freepaint.listeners.SvgInterstitialAdListener;
import app.paint.freepaint.listeners.SvgLoadTask;
import app.paint.freepaint.listeners.SvgSaveCallback;
import app.paint.freepaint.listeners.SvgShareCallback;
import app.main.palette.ColorPalettes;
import app.paint.zoom.ImageBinder;
import app.task.PermissionUtils;
import app.task.ThreadUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class FreeSvgPaintActivity extends FCBaseAdsActivity implements View.OnClickListener {
    public ImageView shareIv;
    public ImageView moreIv;
    public ImageView deleteIv;
    public ImageButtonCustomView undoButton;
    public ImageButtonCustomView redoButton;
    public ImageCheckBoxWithTextView pickColorCb;
    public ImageCheckBoxWithTextView colorCoverCb;
    public ImageCheckBoxWithTextView gradualColorCb;
    public TextView gradualNewTv;
    public String svgPath;
    public String bitmapPath;
    public RelativeLayout titleBar;
    public LinearLayout largePickerLayout;
    public TextView debugExportTv;
    public ViewPager colorPager;
    public ImageView lastColorPageIv;
    public ImageView nextColorPageIv;
    public ImageView nearColorHideIv;
    public ImageView showGuideIv;
    public ImageView whiteEraseIv;
    public LinearLayout nearColorLayout;
    public TableRow nearColorRow;
    public DialogFactory dialogFactory;
    public FreeSvgPaintCustomView paintView;
    public ImageBinder imageBinder;
    public ImageView selectedColorBox;
    public ImageView colorBox1;
    public ImageView colorBox2;
    public ImageView colorBox3;
    public ImageView colorBox4;
    public ColorPicker colorPicker;
    public ColorPicker largeColorPicker;
    public ImageView toggleBarIv;
    public ImageView backIv;
    public ImageView saveIv;
    // 2: bars about to be shown, 1: shown, 0: about to be hidden
    public int barState = 2;
    /**
     * Set to the opposite of the cover checkbox. It is true while normal fill is chosen and false
     * while cover mode is checked.
     */
    public boolean fillMode = true;
    /**
     * Tracks the white-erase toggle. Only setWhiteErase writes it, so the icon and the flag always
     * change together.
     */
    public boolean whiteEraseEnabled = false;
    /**
     * Passed as the last argument of AppUtils.hasEnoughItems by the save, more and export-result
     * paths. It stays 0 unless code outside this file changes it.
     */
    public int requiredCount = 0;
    /**
     * The next four flags feed checkDismissLoading. interstitialEnabled is set only in onCreate,
     * and only when the guide is not being shown on this launch.
     */
    public boolean interstitialEnabled = false;
    public boolean adClosed = false;
    public boolean pictureLoaded = false;
    public boolean adTimedOut = false;
    /**
     * Handles taps on the four saved color boxes. The tapped box becomes selectedColorBox, white
     * erase and pick mode are turned off, and the box's color goes to both the small picker and
     * the paint view.
     */
    public View.OnClickListener saveColorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            FreeSvgPaintActivity activity = FreeSvgPaintActivity.this;
            // From now on changeColor writes new colors into this box, so picking a palette color
            // overwrites the selected box, and onPause persists it.
            ImageView colorBox = activity.selectedColorBox = (ImageView) view;
            activity.setWhiteErase(false);
            activity.pickColorCb.setChecked(false);
            // Works only because onCreate gave every box a ColorDrawable. Any other drawable would
            // make this cast fail.
            int color = ((ColorDrawable) colorBox.getDrawable()).getColor();
            activity.colorPicker.setColor(color);
            activity.paintView.setColor(color);
            view.setBackgroundResource(R.drawable.paint_color_frame_selected_shp);
            // The tapped box already got the selected frame above. Each case hands the other three
            // ids to resetColorBoxFrames, so exactly one box shows the frame.
            switch (id) {
                case R.id.free_paint_save_color_box1_iv:
                    FreeSvgPaintActivity.resetColorBoxFrames(FreeSvgPaintActivity.this,
                            R.id.free_paint_save_color_box2_iv,
                            R.id.free_paint_save_color_box3_iv,
                            R.id.free_paint_save_color_box4_iv);
                    break;
                case R.id.free_paint_save_color_box2_iv:
                    FreeSvgPaintActivity.resetColorBoxFrames(FreeSvgPaintActivity.this,
                            R.id.free_paint_save_color_box1_iv,
                            R.id.free_paint_save_color_box3_iv,
                            R.id.free_paint_save_color_box4_iv);
                    break;
                case R.id.free_paint_save_color_box3_iv:
                    FreeSvgPaintActivity.resetColorBoxFrames(FreeSvgPaintActivity.this,
                            R.id.free_paint_save_color_box2_iv,
                            R.id.free_paint_save_color_box1_iv,
                            R.id.free_paint_save_color_box4_iv);
                    break;
                case R.id.free_paint_save_color_box4_iv:
                    FreeSvgPaintActivity.resetColorBoxFrames(FreeSvgPaintActivity.this,
                            R.id.free_paint_save_color_box2_iv,
                            R.id.free_paint_save_color_box3_iv,
                            R.id.free_paint_save_color_box1_iv);
                    break;
                default:
                    break;
            }
            // Refills the shade row with shades of the box color, so the row follows the newly
            // chosen base color.
            FreeSvgPaintActivity.showNearColors(FreeSvgPaintActivity.this, color);
        }
    };

    /**
     * Static forwarders such as this one, notifyPictureLoaded, triggerPendingInterstitial and
     * finishPaint let code holding only an activity reference reach its instance methods.
     */
    public static void applySelectedColor(FreeSvgPaintActivity activity, int color) {
        activity.changeColor(color);
    }

    public static void notifyPictureLoaded(FreeSvgPaintActivity activity) {
        activity.onPictureLoaded();
    }

    // Dismisses the loading dialog once the picture is ready and the interstitial has closed or timed out
    public final void checkDismissLoading() {
        boolean interstitialEnabled = this.interstitialEnabled;
        boolean adClosed = this.adClosed;
        boolean adTimedOut = this.adTimedOut;
        boolean pictureLoaded = this.pictureLoaded;
        // With an interstitial enabled, both conditions must hold. For example, if the picture is
        // loaded but the ad has neither closed nor timed out, the dialog stays until a later call.
        // Without an interstitial, the dialog is dismissed on every call, even before the picture
        // is loaded.
        if (interstitialEnabled) {
            if (pictureLoaded && (adClosed || adTimedOut)) {
                dismissMessageDialog();
            }
        } else {
            dismissMessageDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The delete runs only when both the request code and the result code equal the values
        // checked here.
        if (requestCode == 900 && resultCode == 999) {
            deletePaint();
        }
    }

    @Override
    public void onBackPressed() {
        FreeSvgPaintCustomView paintView = this.paintView;
        if (paintView != null) {
            // Only a modified painting is exported on the way out. It gets a silent export with an
            // empty callback, and PaintExitHelper.prepareExport runs for its svg path.
            boolean modified = paintView.isModified;
            if (modified) {
                if (modified) {
                    exportImage(false, new SvgEmptyExportCallback(this));
                }
                PaintExitHelper.prepareExport(svgPath, new SvgEmptyProgressListener(this));
            }
        }
        // Runs in every case, so the activity closes even while the export above is still working.
        super.onBackPressed();
    }

    /**
     * Binds every view, restores the saved box colors, installs all listeners, then chooses a load
     * path from the intent extras. Last, it decides whether to show the first-run guide or start
     * loading an interstitial.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.free_paint_svg_activity_lay);
        // The shared layout carries end views for both the svg and the normal paint screens. Only
        // the svg one is shown here.
        findViewById(R.id.free_svg_paint_function_bar_end_view).setVisibility(View.VISIBLE);
        findViewById(R.id.free_normal_paint_function_bar_end_view).setVisibility(View.GONE);
        dialogFactory = new DialogFactory(this);
        titleBar = findViewById(R.id.free_paint_title_bar_inc);
        paintView = findViewById(R.id.free_paint_custom_view);
        colorBox1 = findViewById(R.id.free_paint_save_color_box1_iv);
        this.colorBox2 = findViewById(R.id.free_paint_save_color_box2_iv);
        this.colorBox3 = findViewById(R.id.free_paint_save_color_box3_iv);
        this.colorBox4 = findViewById(R.id.free_paint_save_color_box4_iv);
        colorPicker = findViewById(R.id.free_paint_circle_color_picker);
        largeColorPicker = findViewById(R.id.large_alpha_circle_color_picker);
        largePickerLayout = findViewById(R.id.large_alpha_circle_color_picker_inc);
        toggleBarIv = findViewById(R.id.collect_title_bar_iv);
        undoButton = findViewById(R.id.paint_undo_ib);
        redoButton = findViewById(R.id.paint_redo_ib);
        backIv = findViewById(R.id.paint_title_bar_back_iv);
        saveIv = findViewById(R.id.paint_title_bar_save_iv);
        shareIv = findViewById(R.id.paint_title_bar_share_iv);
        moreIv = findViewById(R.id.paint_title_bar_more_iv);
        deleteIv = findViewById(R.id.delete_iv);
        pickColorCb = findViewById(R.id.pick_color_cb);
        colorCoverCb = findViewById(R.id.free_svg_paint_color_cover_cb);
        gradualColorCb = findViewById(R.id.free_svg_paint_gradual_color_cb);
        debugExportTv = findViewById(R.id.debug_number_svg_export_tv);
        colorPager = findViewById(R.id.free_paint_switch_color_viewpager);
        lastColorPageIv = findViewById(R.id.free_paint_switch_color_last_iv);
        nextColorPageIv = findViewById(R.id.free_paint_switch_color_next_img);
        nearColorRow = findViewById(R.id.near_color_table_row);
        nearColorLayout = findViewById(R.id.near_color_table_ll);
        nearColorHideIv = findViewById(R.id.near_color_hide_iv);
        showGuideIv = findViewById(R.id.show_paint_guide_iv);
        whiteEraseIv = findViewById(R.id.white_erase_iv);
        View saveColorLayout = findViewById(R.id.free_paint_save_color_rl);
        // Both color rows are revealed after a 50 ms delay rather than immediately.
        saveColorLayout.postDelayed(() -> saveColorLayout.setVisibility(View.VISIBLE), 50L);
        View colorBoxLayout = findViewById(R.id.free_paint_color_box_rl);
        colorBoxLayout.postDelayed(() -> colorBoxLayout.setVisibility(View.VISIBLE), 50L);
        gradualNewTv = findViewById(R.id.free_svg_paint_gradual_new_tv);
        // The "new" badge on the gradient checkbox shows until this preference is true. The
        // gradient listener sets it on the first toggle, so the badge hides for good after that.
        if (!SharedPrefs.getDefaultBoolean("sp_key_svg_paint_gradual_new_tip", false)) {
            gradualNewTv.setVisibility(View.VISIBLE);
        } else {
            gradualNewTv.setVisibility(View.GONE);
        }
        toggleBarIv.setOnClickListener(view3 -> {
            logClick("Collection");
            toggleBars();
        });
        undoButton.setOnClickListener(view3 -> {
            FreeSvgPaintCustomView paintView = this.paintView;
            // If the undo stack is empty, Stack.peek throws EmptyStackException. The catch
            // swallows it, so the click then only logs the event.
            try {
                if (paintView.undoStack.peek() != null) {
                    // The current state is copied, and its color record is reloaded from disk
                    // before being pushed onto redo. Redo can then restore both the shapes and the
                    // saved fills.
                    SvgData snapshot = paintView.svgData.copy();
                    snapshot.colorRecord = PaintSaver.loadSvgRecord(paintView.svgPath);
                    paintView.redoStack.push(snapshot);
                    paintView.svgData = paintView.undoStack.pop();
                    paintView.postInvalidate();
                    if (paintView.redoUndoListener != null) {
                        // Reports the new stack sizes so the listener installed below can enable
                        // or grey out the two buttons.
                        paintView.redoUndoListener.onRedoUndoChanged(paintView.undoStack.size(),
                                paintView.redoStack.size());
                    }
                    SvgData current = paintView.svgData;
                    if (current != null) {
                        String colorRecord = current.colorRecord;
                        // The record of the restored snapshot is written back to disk, so
                        // PaintSaver's stored fills match what is drawn. A record equal to "None"
                        // is not written.
                        if (!"None".equals(colorRecord)) {
                            PaintSaver.saveSvgRecord(paintView.svgPath, colorRecord);
                        }
                    }
                    paintView.undoStack.empty();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            logClick("Undo");
        });
        redoButton.setOnClickListener(view3 -> {
            FreeSvgPaintCustomView paintView = this.paintView;
            try {
                // Mirror of undo. The current state goes onto the undo stack, the top redo
                // snapshot becomes current, and its record is saved. An empty redo stack ends in
                // the same caught exception.
                if (paintView.redoStack.peek() != null) {
                    SvgData snapshot = paintView.svgData.copy();
                    snapshot.colorRecord = PaintSaver.loadSvgRecord(paintView.svgPath);
                    paintView.undoStack.push(snapshot);
                    paintView.svgData = paintView.redoStack.pop();
                    paintView.postInvalidate();
                    if (paintView.redoUndoListener != null) {
                        paintView.redoUndoListener.onRedoUndoChanged(paintView.undoStack.size(),
                                paintView.redoStack.size());
                    }
                    SvgData current = paintView.svgData;
                    if (current != null) {
                        String colorRecord = current.colorRecord;
                        if (!"None".equals(colorRecord)) {
                            PaintSaver.saveSvgRecord(paintView.svgPath, colorRecord);
                        }
                    }
                    paintView.redoStack.empty();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            logClick("Redo");
        });
        // The first box starts as selected. Each box takes its color from the preference written
        // in onPause, falling back to red, yellow, sky blue and green.
        ImageView firstBox = selectedColorBox = colorBox1;
        ImageView secondBox = this.colorBox2;
        ImageView thirdBox = this.colorBox3;
        ImageView fourthBox = this.colorBox4;
        firstBox.setImageDrawable(new ColorDrawable(AppUtils.readIntPreference(this, "saved_color_1",
                Integer.valueOf(getResources().getColor(R.color.common_red_col)))));
        secondBox.setImageDrawable(new ColorDrawable(AppUtils.readIntPreference(this, "saved_color_2",
                Integer.valueOf(getResources().getColor(R.color.common_yellow_col)))));
        thirdBox.setImageDrawable(new ColorDrawable(AppUtils.readIntPreference(this, "saved_color_3",
                Integer.valueOf(getResources().getColor(R.color.common_blue_sky_col)))));
        fourthBox.setImageDrawable(new ColorDrawable(AppUtils.readIntPreference(this, "saved_color_4",
                Integer.valueOf(getResources().getColor(R.color.common_green_col)))));
        colorBox1.setOnClickListener(saveColorClickListener);
        this.colorBox2.setOnClickListener(saveColorClickListener);
        this.colorBox3.setOnClickListener(saveColorClickListener);
        this.colorBox4.setOnClickListener(saveColorClickListener);
        selectedColorBox.setBackgroundResource(R.drawable.paint_color_frame_selected_shp);
        // Colors dragged on the picker go through changeColor, which also overwrites the selected
        // saved box.
        colorPicker.setOnChangedListener(this::changeColor);
        // Down shows the enlarged picker, up and cancel hide it, and move keeps it in sync.
        // Returning false lets the picker handle the touch itself.
        colorPicker.setOnTouchListener((view3, event) -> {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    largePickerLayout.setVisibility(View.GONE);
                    return false;
                }
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action != MotionEvent.ACTION_CANCEL) {
                        return false;
                    }
                    largePickerLayout.setVisibility(View.GONE);
                    return false;
                }
            } else {
                largePickerLayout.setVisibility(View.VISIBLE);
                LinearLayout layout = largePickerLayout;
                layout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_show_anim_set));
            }
            // Reached on down and move, so the enlarged picker always shows the small picker's
            // current color.
            largeColorPicker.setColor(colorPicker.getColor());
            return false;
        });
        colorPicker.setColor(getResources().getColor(R.color.common_main_theme_col));
        // Receives undo and redo counts. A count of zero disables its button and shows the normal
        // icon; any other count enables it with the selected icon.
        paintView.setOnRedoUndoListener((undoCount, redoCount) -> {
            if (undoCount != 0) {
                undoButton.setEnabled(true);
                undoButton.setImageSrc(R.drawable.paint_undo_selected_icon_dra);
            } else {
                undoButton.setEnabled(false);
                undoButton.setImageSrc(R.drawable.paint_undo_normal_icon_dra);
            }
            if (redoCount != 0) {
                redoButton.setEnabled(true);
                redoButton.setImageSrc(R.drawable.paint_redo_selected_icon_dra);
            } else {
                redoButton.setEnabled(false);
                redoButton.setImageSrc(R.drawable.paint_redo_normal_icon_dra);
            }
        });
        paintView.setOnColorChangeListener(() -> {});
        debugExportTv.setVisibility(View.GONE);
        saveIv.setOnClickListener(view3 -> {
            logClick("SaveImage");
            // When hasEnoughItems fails, a limit dialog shows instead and any pending interstitial
            // is played. Otherwise the painting is exported with the permission path.
            if (!AppUtils.hasEnoughItems(svgPath, 2, requiredCount)) {
                new DialogFactory(this, 0.83F).showUnfinishedLimitDialog();
                showPendingInterstitial();
            } else if (paintView != null) {
                // The saving message appears only when storage permission is already held.
                // Otherwise runWithStoragePermission handles the request before the export runs.
                if (PermissionUtils.hasStoragePermissions()) {
                    showMessageDialog(getString(R.string.save_pics_message_str));
                }
                exportImage(true, new SvgSaveCallback(this));
            }
        });
        shareIv.setOnClickListener(view3 -> {
            logClick("ShareImage");
            showMessageDialog(getString(R.string.share_ing_str));
            exportImage(false, new SvgShareCallback(this));
        });
        backIv.setOnClickListener(view3 -> onBackPressed());
        // Checking enters pick-color mode with a color listener. Unchecking returns to plain fill
        // and also unchecks the gradient box, so no gradient mode stays active.
        pickColorCb.setOnCheckedChangeListener((view3, checked) -> {
            if (checked) {
                dialogFactory.showPickColorDialog();
                paintView.setModel(FreeSvgPaintCustomView.PaintMode.PICKCOLOR);
                paintView.setOnColorPickListener(new SvgColorListener(this));
            } else {
                paintView.setModel(FreeSvgPaintCustomView.PaintMode.FILLCOLOR);
                gradualColorCb.setChecked(false);
            }
            logClick("Pick");
        });
        colorCoverCb.setOnCheckedChangeListener((view3, checked) -> {
            // Cover mode shows a hint dialog keyed by "free_svg_color_cover_model", and the label
            // switches between the cover and fill texts.
            fillMode = !checked;
            if (checked) {
                DialogFactory dialog = dialogFactory;
                dialog.showCheckboxDialog(dialog.context.getString(R.string.paint_color_cover_mode_title_str),
                        dialog.context.getString(R.string.paint_color_cover_mode_hint_str),
                        "free_svg_color_cover_model");
                colorCoverCb.setText(R.string.paint_color_cover_str);
            } else {
                colorCoverCb.setText(R.string.paint_color_fill_str);
            }
            logClick("ColorCover");
        });
        // The repaint dialog asks first. Only its confirm button dismisses it and runs
        // deletePaint.
        deleteIv.setOnClickListener(view3 -> {
            View.OnClickListener confirmListener = view4 -> {
                dialogFactory.dismiss();
                deletePaint();
            };
            dialogFactory.showRepaintDialog(confirmListener);
        });
        moreIv.setOnClickListener(view3 -> {
            logClick("More");
            if (!AppUtils.hasEnoughItems(svgPath, 2, requiredCount)) {
                new DialogFactory(this, 0.83F).showUnfinishedLimitDialog();
                showPendingInterstitial();
            } else {
                showMessageDialog(getString(R.string.loading_ing_str));
                // Exports without asking for permission and passes the result to
                // SvgExportCallback. prepareExport gets the svg path with no progress listener.
                exportImage(false, new SvgExportCallback(this));
                PaintExitHelper.prepareExport(svgPath, null);
            }
        });
        gradualColorCb.setOnCheckedChangeListener((view3, checked) -> {
            if (checked) {
                DialogFactory dialog = dialogFactory;
                dialog.showCheckboxDialog(dialog.context.getString(R.string.paint_gradual_mode_title_str),
                        dialog.context.getString(R.string.paint_gradual_mode_hint_str),
                        "gradual_model");
                // Gradient mode is set on the view directly. Unchecking always falls back to
                // FILLCOLOR, whatever mode was active before.
                paintView.setModel(FreeSvgPaintCustomView.PaintMode.FILLGRADUALCOLOR);
                gradualColorCb.setText(R.string.paint_gradual_color_str);
            } else {
                paintView.setModel(FreeSvgPaintCustomView.PaintMode.FILLCOLOR);
                gradualColorCb.setText(R.string.paint_normal_color_str);
            }
            logClick("ColorGradient");
            if (!SharedPrefs.getDefaultBoolean("sp_key_svg_paint_gradual_new_tip", false)) {
                SharedPrefs.applyDefaultBoolean("sp_key_svg_paint_gradual_new_tip", true);
            }
            gradualNewTv.setVisibility(View.GONE);
        });
        ColorPickerPagerAdapter adapter = new ColorPickerPagerAdapter(getSupportFragmentManager(),
                ColorPalettes.createColorGroups(), new SvgColorListener(this));
        colorPager.setAdapter(adapter);
        // Keeps two palette pages on each side alive, so nearby pages swipe in without being
        // rebuilt.
        colorPager.setOffscreenPageLimit(2);
        lastColorPageIv.setOnClickListener(view3 -> {
            int currentItem = colorPager.getCurrentItem();
            // The previous and next arrows clamp the page to the range 0 to getCount() - 1. A tap
            // at either end only logs the event.
            if (currentItem > 0) {
                ViewPager pager = colorPager;
                currentItem--;
                pager.setCurrentItem(currentItem);
            }
            logClick("LastColorPage");
        });
        nextColorPageIv.setOnClickListener(view3 -> {
            int currentItem = colorPager.getCurrentItem();
            if (currentItem < adapter.getCount() - 1) {
                ViewPager pager = colorPager;
                currentItem++;
                pager.setCurrentItem(currentItem);
            }
            logClick("NextColorPage");
        });
        nearColorHideIv.setOnClickListener(view3 -> {
            LinearLayout layout = nearColorLayout;
            if (layout != null) {
                layout.setVisibility(View.INVISIBLE);
            }
            // The row is made invisible rather than gone, so its space stays in the layout. The
            // hide icon turns 180 degrees.
            nearColorHideIv.setRotation(180.0F);
            logClick("GradientColorHide");
        });
        showGuideIv.setOnClickListener(view3 -> {
            // Forcing state 2 makes toggleBars fade all bars in, whatever they showed before, so
            // they are visible behind the guide.
            barState = 2;
            toggleBars();
            PaintGuideFragment.showGuide(getSupportFragmentManager(), 0);
            logClick("ShowGuide");
        });
        whiteEraseIv.setOnClickListener(view3 -> {
            // Enabling shows a hint dialog keyed by "free_svg_white_erase_model". Disabling only
            // swaps the icon.
            if (whiteEraseEnabled) {
                setWhiteErase(false);
            } else {
                setWhiteErase(true);
                DialogFactory dialog = dialogFactory;
                dialog.showCheckboxDialog(dialog.context.getString(R.string.paint_color_white_erase_mode_title_str),
                        dialog.context.getString(R.string.paint_color_white_erase_mode_hint_str),
                        "free_svg_white_erase_model");
            }
            logClick("ClickWhiteErase");
        });
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // The extras are tried in a fixed order: svg path, My Art path, bitmap path, then
            // camera. An intent with none of them finishes the activity.
            if (intent.hasExtra("key_paint_svg_original_path")) {
                if (extras != null) {
                    svgPath = extras.getString("key_paint_svg_original_path");
                }
                loadSvg();
            } else if (intent.hasExtra("key_paint_my_art_file_path")) {
                // A painting from My Art goes on with its picture; its fills are in the records.
                if (extras != null) {
                    svgPath = FreeNormalPaintActivity.toAssetPath(extras.getString("key_paint_my_art_file_path"));
                }
                loadSvg();
            } else if (intent.hasExtra("key_paint_bitmap_original_path")) {
                if (extras != null) {
                    bitmapPath = extras.getString("key_paint_bitmap_original_path");
                }
                if (TextUtils.isEmpty(bitmapPath)) {
                    Toast.makeText(this, getString(R.string.loading_picture_failed_str), Toast.LENGTH_SHORT)
                            .show();
                    finish();
                } else {
                    showMessageDialog(getString(R.string.loading_picture_str));
                    // The file is decoded on the thread pool and the result handled on the main
                    // thread, since views may only be touched there.
                    Runnable runnable = () -> {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(bitmapPath));
                            ThreadUtils.runOnMainThread(() -> {
                                // onPictureLoaded still runs for a failed decode, so the loading
                                // state is settled before the toast and finish.
                                if (bitmap == null) {
                                    onPictureLoaded();
                                    Toast.makeText(this,
                                            getString(R.string.loading_picture_failed_str),
                                            0).show();
                                    finish();
                                } else {
                                    paintView.setTag(bitmapPath);
                                    paintView.setImageBitmap(bitmap);
                                    imageBinder = new ImageBinder(paintView, bitmap);
                                    onPictureLoaded();
                                    // With the loading state still 2, this fades all bars in once
                                    // the bitmap is on screen.
                                    toggleBars();
                                }
                            });
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    };
                    ThreadUtils.threadPool.execute(runnable);
                }
            } else if (intent.hasExtra("key_from_camera")) {
                showMessageDialog(getString(R.string.loading_picture_str));
                new SvgLoadTask(this).execute();
            } else {
                finish();
            }
        }
        // Stores the file's base name in PaintSession for later use. The file name also goes into
        // the event parameters below.
        PaintSession.currentName = app.color.art.studio.core.modules.util.common.AppUtils.getFileBaseName(app.color.art.studio.core.modules.util.common.AppUtils.getFileName(svgPath));
        int guideShown;
        // The flag is written before the guide is posted, so the guide appears on the first launch
        // only. That launch skips the interstitial below.
        if (!SharedPrefs.getBoolean("sp_filename_paint", "sp_key_paint_guide_show", false)) {
            SharedPrefs.applyBoolean("sp_filename_paint", "sp_key_paint_guide_show", true);
            mainHandler.postDelayed(this::showGuide, 50L);
            guideShown = 1;
        } else {
            guideShown = 0;
        }
        // The assignment inside the condition runs only when guideShown is 0. On a guide launch
        // interstitialEnabled stays false, and checkDismissLoading dismisses without waiting.
        if (guideShown == 0 && (interstitialEnabled = AppUtils.shouldShowAd(svgPath))) {
            Runnable runnable = () -> {
                adTimedOut = true;
                checkDismissLoading();
            };
            // The same timeout runnable goes to the ad listener along with this activity.
            InterstitialAd.InterstitialAdLoadListener listener = new SvgInterstitialAdListener(this, runnable);
            // VIP users get no ad load, but the timeout below is still posted. adTimedOut is set
            // after adTimeoutMillis, so the loading dialog still closes.
            if (!VipManager.getInstance().isVip()) {
                runOnUiThread(() -> loadInterstitial(listener));
            }
            mainHandler.postDelayed(runnable, adTimeoutMillis);
        }
        String[] eventParams = {"ResName", app.color.art.studio.core.modules.util.common.AppUtils.getFileName(svgPath)};
        AppUtils.logFlurryEvent("App_FreePaintActivity_OnCreate", eventParams);
        AppUtils.logAnalyticsEvent("App_FreePaintActivity_OnCreate", eventParams);
    }

    /**
     * Empties both history stacks of the view when the activity is destroyed. A null stack ends
     * its loop at once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FreeSvgPaintCustomView paintView = this.paintView;
        while (true) {
            Stack<SvgData> undoStack = paintView.undoStack;
            if (undoStack == null || undoStack.empty()) {
                break;
            }
            paintView.undoStack.clear();
        }
        while (true) {
            Stack<SvgData> redoStack = paintView.redoStack;
            if (redoStack == null || redoStack.empty()) {
                return;
            }
            paintView.redoStack.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Writes the four box colors back to the preferences that onCreate reads. Colors picked during
     * the session survive a restart.
     */
    @Override
    public void onPause() {
        super.onPause();
        ImageView firstBox = this.colorBox1;
        ImageView secondBox = this.colorBox2;
        ImageView thirdBox = this.colorBox3;
        ImageView fourthBox = this.colorBox4;
        AppUtils.writeIntPreference(this, "saved_color_1", ((ColorDrawable) firstBox.getDrawable()).getColor());
        AppUtils.writeIntPreference(this, "saved_color_2", ((ColorDrawable) secondBox.getDrawable()).getColor());
        AppUtils.writeIntPreference(this, "saved_color_3", ((ColorDrawable) thirdBox.getDrawable()).getColor());
        AppUtils.writeIntPreference(this, "saved_color_4", ((ColorDrawable) fourthBox.getDrawable()).getColor());
    }

    /**
     * Starts the svg parse with a loading message. Both success and failure call
     * notifyPictureLoaded, so a parse error cannot leave the loading state unfinished.
     */
    public final void loadSvg() {
        showMessageDialog(getString(R.string.loading_picture_str));
        paintView.setSvgResource(svgPath);
        paintView.setOnSvgParseListener(new FreeSvgPaintCustomView.OnSvgParseListener() {
            @Override
            public void onParseSuccess() {
                FreeSvgPaintActivity.notifyPictureLoaded(FreeSvgPaintActivity.this);
            }

            @Override
            public void onParseFailed() {
                FreeSvgPaintActivity.notifyPictureLoaded(FreeSvgPaintActivity.this);
            }
        });
    }

    /**
     * Cycles the bars through states 2, 1 and 0. For example, from 2 all three bars fade in and
     * the state becomes 1. From 1, a visible title bar fades out alone; otherwise the function bar
     * and picker fade in, and either way the state becomes 0. From 0 everything fades out and the
     * state returns to 2.
     */
    public final void toggleBars() {
        int state = barState;
        if (state == 2) {
            toggleBarIv.setImageResource(R.drawable.paint_hide_title_bar_icon_dra);
            AnimationHelper.getInstance().fadeIn(titleBar, findViewById(R.id.free_paint_function_bar_1),
                    findViewById(R.id.circle_color_picker_inc));
            barState = 1;
        } else if (state == 1) {
            if (titleBar.getVisibility() == View.VISIBLE) {
                toggleBarIv.setImageResource(R.drawable.paint_hide_title_bar_icon_dra);
                AnimationHelper.getInstance().fadeOut(titleBar);
                barState = 0;
            } else {
                toggleBarIv.setImageResource(R.drawable.paint_hide_title_bar_icon_dra);
                AnimationHelper.getInstance().fadeIn(findViewById(R.id.free_paint_function_bar_1),
                        findViewById(R.id.circle_color_picker_inc));
                barState = 0;
            }
        } else {
            toggleBarIv.setImageResource(R.drawable.paint_show_title_bar_icon_dra);
            AnimationHelper.getInstance().fadeOut(titleBar, findViewById(R.id.free_paint_function_bar_1),
                    findViewById(R.id.circle_color_picker_inc));
            barState = 2;
        }
    }

    public final void deletePaint() {
        logClick("Delete");
        // Removes the stored painting and its video, and clears the saved fills through
        // PaintSaver.clearFreeSvgPaint.
        BitmapHelper.deletePaintAndVideo(svgPath, 2);
        FreeSvgPaintCustomView paintView = this.paintView;
        String path = svgPath;
        paintView.redoStack.clear();
        paintView.undoStack.clear();
        // Both stacks are now empty, so the listener receives 0 and 0 and disables undo and redo.
        paintView.redoUndoListener.onRedoUndoChanged(paintView.undoStack.size(), paintView.redoStack.size());
        PaintSaver.clearFreeSvgPaint(path);
        FreeSvgPaintCustomView view = this.paintView;
        // Resets zoom and pan on the view: the touch helper, all three matrices and the scroll
        // offsets. The reloaded picture then starts unzoomed.
        ImageBinder viewBinder = view.touchHelper;
        if (viewBinder != null) {
            viewBinder.reset();
        }
        view.drawMatrix.reset();
        view.extraMatrix.reset();
        view.inverseMatrix.reset();
        view.scrollX = 0.0F;
        view.scrollY = 0.0F;
        ImageBinder imageBinder = this.imageBinder;
        if (imageBinder != null) {
            imageBinder.refresh();
        }
        EventDispatcher.publish("delete_paint_success");
        // The bar state goes back to 2 before loadSvg re-parses the same path, so a later toggle
        // fades all bars in again.
        barState = 2;
        loadSvg();
    }

    /**
     * Marks the picture ready and lets checkDismissLoading decide whether the dialog can close
     * yet.
     */
    public final void onPictureLoaded() {
        pictureLoaded = true;
        checkDismissLoading();
    }

    public final void showGuide() {
        PaintGuideFragment.showGuide(getSupportFragmentManager(), 0);
    }

    /**
     * The pending flag is cleared after showing, so each pending interstitial plays at most once.
     */
    public final void showPendingInterstitial() {
        if (interstitialPending) {
            showInterstitial();
            interstitialPending = false;
        }
    }

    public static void triggerPendingInterstitial(FreeSvgPaintActivity activity) {
        activity.showPendingInterstitial();
    }

    /**
     * Does nothing unless the shade row exists. Each row cell is a ViewGroup whose first child is
     * an ImageView, and cell i takes the i-th color from BitmapHelper.buildShades.
     */
    public static void showNearColors(FreeSvgPaintActivity activity, int color) {
        if (activity.nearColorRow != null) {
            LinearLayout layout = activity.nearColorLayout;
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            List list = BitmapHelper.buildShades(color);
            int childCount = activity.nearColorRow.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = activity.nearColorRow.getChildAt(index);
                if (childAt instanceof ViewGroup) {
                    View child = ((ViewGroup) childAt).getChildAt(0);
                    if (child instanceof ImageView) {
                        ImageView view = (ImageView) child;
                        // list.get(index) needs the shade list to be at least as long as the row's
                        // child count. Each click listener captures its own shade value.
                        int intValue = (Integer) list.get(index);
                        view.setImageDrawable(null);
                        view.setBackground(new ColorDrawable(intValue));
                        view.setOnClickListener(clicked -> activity.onNearColorClicked(list, intValue, clicked));
                    }
                }
            }
        }
    }

    /**
     * Shares the exported file from the normal share dialog. The clicked view is not used.
     */
    public void shareFromDialog(String path, View view) {
        app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(this, path, "PixelPaintHW");
    }

    public static void finishPaint(FreeSvgPaintActivity activity) {
        activity.finish();
    }

    /**
     * Every click event carries the action type and the file name of svgPath.
     */
    public final void logClick(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Type", type);
        map.put("ResName", app.color.art.studio.core.modules.util.common.AppUtils.getFileName(svgPath));
        EventLogger.logEvent("App_FreePaintActivity_Clicked", map);
    }

    /**
     * The only writer of whiteEraseEnabled. It keeps the flag and the enable or disable icon in
     * step.
     */
    public final void setWhiteErase(boolean enabled) {
        whiteEraseEnabled = enabled;
        if (enabled) {
            whiteEraseIv.setImageResource(R.drawable.white_erase_enable_icon_dra);
        } else {
            whiteEraseIv.setImageResource(R.drawable.white_erase_disable_icon_dra);
        }
    }

    /**
     * Marks the tapped cell by giving it the color as a drawable with the selected frame. Other
     * cells go back to a plain colored background, then the color is applied like a picker change.
     */
    public void onNearColorClicked(List list, int color, View view) {
        ImageView clickedView = (ImageView) view;
        clickedView.setImageDrawable(new ColorDrawable(color));
        clickedView.setBackgroundResource(R.drawable.paint_color_frame_selected_shp);
        int childCount = nearColorRow.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = nearColorRow.getChildAt(index);
            if (childAt instanceof ViewGroup) {
                View child = ((ViewGroup) childAt).getChildAt(0);
                if (child instanceof ImageView) {
                    ImageView colorView = (ImageView) child;
                    int intValue = (Integer) list.get(index);
                    // Cells are compared by color value, not by view. A cell whose shade equals
                    // the tapped color keeps its current look.
                    if (intValue != color) {
                        colorView.setImageDrawable(null);
                        colorView.setBackground(new ColorDrawable(intValue));
                    }
                }
            }
        }
        colorPicker.setColor(color);
        changeColor(color);
    }

    /**
     * Gives the three given ids the plain white background. The caller sets the selected frame on
     * the fourth.
     */
    public static void resetColorBoxFrames(FreeSvgPaintActivity activity, int firstId, int secondId, int thirdId) {
        activity.findViewById(firstId).setBackgroundResource(R.drawable.paint_white_bg_shp);
        activity.findViewById(secondId).setBackgroundResource(R.drawable.paint_white_bg_shp);
        activity.findViewById(thirdId).setBackgroundResource(R.drawable.paint_white_bg_shp);
    }

    /**
     * Reached with the exported file's path. An empty path means the export failed and only a
     * toast shows.
     */
    public static void onImageExported(FreeSvgPaintActivity activity, String path) {
        activity.dismissMessageDialog();
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(activity, activity.getString(R.string.share_failed_str), Toast.LENGTH_SHORT)
                    .show();
        } else if (AppUtils.hasEnoughItems(activity.svgPath, 2, activity.requiredCount)) {
            // An svg path containing "Wallpaper" or "wallpaper" gets the fullscreen share dialog.
            // All other paths get the normal one.
            if (!activity.svgPath.contains("Wallpaper") && !activity.svgPath.contains("wallpaper")) {
                new DialogFactory(activity, 0.96F, 0.0F)
                        .showShareDialog(activity, path, activity.svgPath, 2, false,
                                clicked -> activity.shareFromDialog(path, clicked), view -> {});
            } else {
                new DialogFactory(activity, true)
                        .showShareFullscreenDialog(activity, path, activity.svgPath, 2,
                                clicked -> activity.shareFromFullscreenDialog(path, clicked), view -> {});
            }
        } else {
            new DialogFactory(activity, 0.83F).showUnfinishedLimitDialog();
        }
    }

    /**
     * Same share call as shareFromDialog, used from the fullscreen dialog.
     */
    public void shareFromFullscreenDialog(String path, View view) {
        app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(this, path, "PixelPaintHW");
    }

    // Renders the painted svg into a bitmap and saves it; the callback is told when nothing could be rendered
    public final void exportImage(boolean withPermission, PaintSaver.SaveCallback callback) {
        // Builds the whole render and save step as one runnable, so it can either run directly or
        // wait for storage permission.
        Runnable runnable = () -> {
            float[] svgSize = paintView.getSvgSize();
            // Computes the bitmap size from the svg's own size through
            // PaintSaver.computeScaledSize.
            int[] exportSize = PaintSaver.computeScaledSize(svgSize[0], svgSize[1]);
            List<SvgPathData> svgPathDataList = paintView.getSvgPathDataList();
            String path = svgPath;
            int width = exportSize[0];
            int height = exportSize[1];
            SvgData svgData = paintView.getSvgData();
            Bitmap bitmap;
            // With no parsed svg the bitmap stays null, and the callback gets onSaveFailed below.
            if (svgData == null) {
                bitmap = null;
            } else {
                float svgWidth = svgData.width;
                float svgHeight = svgData.height;
                List<PixelData> list = PaintSaver.loadSvgPaintParts(path);
                Matrix matrix = new Matrix();
                float targetWidth = width;
                float targetHeight = height;
                // Fits the svg inside the target by the smaller ratio, then moves its center to
                // the bitmap center. For example, a 100x50 svg in a 400x400 bitmap scales by
                // min(4, 8) = 4 about (50, 25). It is then moved by (150, 175), so it spans the
                // full width and 200 pixels of height, centered.
                float min = Math.min(targetWidth / svgWidth, targetHeight / svgHeight);
                float halfWidth = svgWidth / 2.0F;
                float halfHeight = svgHeight / 2.0F;
                matrix.postScale(min, min, halfWidth, halfHeight);
                matrix.postTranslate(targetWidth / 2.0F - halfWidth, targetHeight / 2.0F - halfHeight);
                // ARGB_4444 uses two bytes per pixel, half of ARGB_8888, at the cost of color
                // depth.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                Paint paint = FileUtils.newPaint(true);
                int color = ContextCompat.getColor(BaseApplication.instance, R.color.common_white_col);
                Canvas canvas = new Canvas(bitmap);
                RectF bounds = new RectF();
                bounds.set(svgData.bounds);
                matrix.mapRect(bounds);
                // The bitmap is filled white, then a rectangle of the full target size is drawn in
                // black with the paint from FileUtils.newPaint, whose style decides whether it
                // fills or outlines.
                canvas.drawColor(color);
                paint.setColor(ContextCompat.getColor(BaseApplication.instance, R.color.common_black_col));
                canvas.drawRect(0.0F, 0.0F, targetWidth - 0.0F, targetHeight - 0.0F, paint);
                canvas.setDrawFilter(SvgRenderer.antiAliasFilter);
                Paint gradientPaint = new Paint();
                gradientPaint.setAntiAlias(true);
                gradientPaint.setStyle(Paint.Style.FILL);
                for (SvgPathData pathData : svgPathDataList) {
                    if (pathData != null) {
                        canvas.save();
                        // setMatrix resets each path to the export matrix, so a transform from the
                        // previous path cannot carry over.
                        canvas.setMatrix(matrix);
                        Iterator<PixelData> iterator = list.iterator();
                        PixelData record;
                        // Linear search for the saved record whose label equals the path id. When
                        // nothing matches, record ends as null and the path is drawn white.
                        do {
                            if (!iterator.hasNext()) {
                                record = null;
                                break;
                            }
                            record = iterator.next();
                        } while (record == null || !record.label.equals(pathData.id));
                        if (record != null) {
                            // The record's count field holds the fill color used here.
                            paint.setColor(record.count);
                        } else {
                            paint.setColor(color);
                        }
                        int hasTransform;
                        if (pathData.transform != null) {
                            hasTransform = 1;
                        } else {
                            hasTransform = 0;
                        }
                        // Path-specific transforms are applied on top of the export matrix inside
                        // their own save, and undone after drawing.
                        if (hasTransform != 0) {
                            canvas.save();
                            canvas.concat(pathData.transform);
                        }
                        if (pathData.gradientColors != null) {
                            RectF pathBounds = new RectF();
                            pathData.path.computeBounds(pathBounds, true);
                            float left = pathBounds.left;
                            // The layer covers only the path bounds. The path is drawn there in
                            // its fill color, and the gradient rectangle uses SRC_IN, so the
                            // gradient shows only where the path left pixels.
                            int saveLayerAlpha = canvas.saveLayerAlpha(left, pathBounds.top,
                                    pathBounds.width() + left, pathBounds.bottom, 581, 31);
                            canvas.drawPath(pathData.path, paint);
                            float gradientLeft;
                            gradientPaint.setShader(new LinearGradient(gradientLeft = pathBounds.left, pathBounds.top,
                                    pathBounds.width() + gradientLeft, pathBounds.bottom,
                                    pathData.gradientColors, null, Shader.TileMode.CLAMP));
                            gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            float rectLeft = pathBounds.left;
                            canvas.drawRect(rectLeft, pathBounds.top, pathBounds.width() + rectLeft,
                                    pathBounds.bottom, gradientPaint);
                            // The transfer mode is reset so the shared gradient paint does not
                            // keep SRC_IN for the next path.
                            gradientPaint.setXfermode(null);
                            // Composites the layer back onto the bitmap, and the canvas returns to
                            // the state saved at this level.
                            canvas.restoreToCount(saveLayerAlpha);
                        } else {
                            canvas.drawPath(pathData.path, paint);
                        }
                        if (hasTransform != 0) {
                            canvas.restore();
                            gradientPaint.setXfermode(null);
                        }
                    }
                }
            }
            String recordName = app.color.art.studio.core.modules.util.common.AppUtils.getFileName(svgPath);
            // A bitmap is saved into My Art only when rendering worked and svgPath yields a file
            // name. The callback then goes to saveBitmapToMyArt, and the method returns.
            if (bitmap != null && !TextUtils.isEmpty(recordName)) {
                PaintSaver.saveBitmapToMyArt(bitmap, recordName, 2, true, withPermission, callback);
                return;
            }
            // Covers a null svg and an empty file name. A null callback is skipped.
            if (callback != null) {
                callback.onSaveFailed();
            }
        };
        // With permission the runnable goes through runWithStoragePermission. Without it, the
        // runnable runs right away on the calling thread.
        if (withPermission) {
            runWithStoragePermission(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Any new color turns off white erase and pick mode, reaches the paint view, and replaces the
     * selected saved box's color.
     */
    public final void changeColor(int color) {
        setWhiteErase(false);
        pickColorCb.setChecked(false);
        paintView.setColor(color);
        selectedColorBox.setImageDrawable(new ColorDrawable(color));
    }

    @Override
    public String getFromPage() {
        return "FreeSvgPaintActivity";
    }

    /**
     * Required by View.OnClickListener. Each view gets its own lambda listener instead, so this
     * does nothing.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
