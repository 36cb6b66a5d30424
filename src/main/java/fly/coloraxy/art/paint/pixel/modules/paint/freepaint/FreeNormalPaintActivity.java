/*
 * Runs the free-painting screen. It wires a FreeNormalPaintCustomView to brush, eraser, fill, line
 * and color-pick modes, and to four saved color boxes, a color wheel with an alpha popup, a paged
 * palette, a row of shades, and undo, redo, save, share, export and delete actions. onCreate binds
 * the views and listeners, then reads the intent extras to choose the picture source: it either
 * calls loadPicture or hands camera input to NormalLoadTask. A chosen color passes through
 * applyColor or applyColorFromView into the paint view and the selected box, and onPause writes
 * the four box colors to preferences for the next onCreate. Listener and callback objects are
 * built with this activity, and static helpers such as fillNearColors, resetColorBoxes and
 * shareImage take it as an argument and work on its public fields.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.freepaint;

import alderix.paint.util.BitmapHelper;
import app.helper.AppUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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

import androidx.viewpager.widget.ViewPager;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.framework.view.ColorPicker;
import fly.coloraxy.art.paint.pixel.framework.view.ImageButtonCustomView;
import fly.coloraxy.art.paint.pixel.framework.view.ImageCheckBoxWithTextView;
import fly.coloraxy.art.paint.pixel.modules.paint.colorpicker.ColorPickerPagerAdapter;
import fly.coloraxy.art.paint.pixel.modules.paint.guide.PaintGuideFragment;

import coloring.app.common.lib.core.config.ShopConfig;
import app.dialog.AnimationHelper;
import app.dialog.DialogFactory;
import app.svg.PaintExitHelper;
import app.svg.SvgRenderer;
import app.prefs.SharedPrefs;
import app.analytics.EventLogger;
import app.data.model.SelectionState;
import app.main.palette.ColorPalettes;
import app.paint.freepaint.listeners.NormalSizeSeekListener;
import app.paint.freepaint.listeners.NormalAlphaSeekListener;
import app.paint.freepaint.listeners.NormalCustomViewHandler;
import app.paint.freepaint.listeners.NormalSaveCallback;
import app.paint.freepaint.listeners.PendingSaveData;
import app.paint.freepaint.listeners.NormalShareCallback;
import app.paint.freepaint.listeners.NormalExportCallback;
import app.paint.freepaint.listeners.NormalTouchHandler;
import app.paint.freepaint.listeners.NormalSaveErrorCallback;
import app.paint.freepaint.listeners.NormalLoadTask;
import app.paint.freepaint.listeners.NormalColorListener;
import app.paint.zoom.ImageBinder;
import app.paint.zoom.ZoomStateListener;
import app.paint.save.PaintSaver;
import app.analytics.events.EventDispatcher;
import app.analytics.events.EventListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * View fields are public and assigned by findViewById in onCreate, so they stay null until
 * onCreate has run.
 */
public class FreeNormalPaintActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title bar that toggleTitleBar fades in and out, together with the function bar and the
     * circular picker.
     */
    public RelativeLayout titleBarLayout;

    /** 颜色填充（自由绘画）  FreeNormalPaintCustomView */
    public FreeNormalPaintCustomView paintView;

    /**
     * Created anew around the loaded bitmap after each successful loadPicture, and released in
     * deletePicture; null until the first load finishes.
     */
    public ImageBinder paintHelper;

    /**
     * Points at one of the four saved boxes; applyColor writes each new color into this box's
     * drawable, which is how the box keeps the last color used.
     */
    public ImageView selectedColorBox;
    public ImageView colorBox1;
    public ImageView colorBox2;
    public ImageView colorBox3;
    public ImageView colorBox4;

    /**
     * Main color wheel. Its changes go straight to applyColor, and while it is pressed it copies
     * its color into alphaColorPicker.
     */
    public ColorPicker circleColorPicker;
    /**
     * Only visible while the wheel is pressed; its layout is shown on touch down and hidden on up
     * or cancel.
     */
    public ColorPicker alphaColorPicker;

    /** 标题栏与工具栏的显示状态，依次在 2、1、0 之间切换 */
    public int titleBarState = 2;

    public ImageView collectIcon;
    public ImageButtonCustomView undoButton;
    public ImageButtonCustomView redoButton;
    public ImageView backIcon;
    public ImageView saveIcon;
    public ImageView shareIcon;
    public ImageView moreIcon;
    public ImageView deleteIcon;
    public ImageCheckBoxWithTextView pickColorCheckBox;
    public ImageCheckBoxWithTextView drawLineCheckBox;
    public ImageCheckBoxWithTextView colorCoverCheckBox;
    public TextView debugNumberTextView;

    /**
     * Pages of palette groups; lastColorImage and nextColorImage move it one page at a time.
     */
    public ViewPager colorPageViewPager;
    public ImageView lastColorImage;
    public ImageView nextColorImage;

    /**
     * Row of shade swatches filled by fillNearColors; each child is expected to be a ViewGroup
     * whose first child is the ImageView for one shade.
     */
    public TableRow nearColorTableRow;
    public LinearLayout nearColorLayout;
    /**
     * Hides nearColorLayout and rotates itself by 180 degrees; fillNearColors makes the layout
     * visible again but does not reset this rotation.
     */
    public ImageView nearColorHideImage;

    public ImageView showGuideImage;
    public LinearLayout alphaPickerLayout;

    /** 画笔大小滑动控件 */
    public VerticalSeekBar brushSizeSeekBar;
    /** 透明度滑动控件 */
    public VerticalSeekBar brushAlphaSeekBar;

    public TextView brushSizeToastText;
    public TextView brushAlphaToastText;

    // 画笔大小和透明度提示布局
    public LinearLayout brushSizeHintContainer;
    public LinearLayout brushAlphaHintContainer;

    /** 画笔大小和透明度滑动控件布局 */
    public View brushSeekBarLayout;
    /** 模式 切换布局 */
    public View paintModeTabLayout;
    /** 画笔绘图 图片按钮 */
    public ImageView brushModeImage;
    /** 橡皮擦 工具按钮 */
    public ImageView eraseModeImage;
    /** 颜色填充 操作按钮*/
    public ImageView fillColorModeImage;

    /**
     * Dialog helper used for the repaint confirmation, the mode hints and the pick-color prompt;
     * the cover checkbox and shareImage create their own DialogFactory instances instead.
     */
    public DialogFactory promptDialog;

    /**
     * Picture source taken from the intent; a My Art path without "cameras" is rewritten by
     * toAssetPath. Its text decides camera handling and wallpaper sharing, and supplies the names
     * used for saving and logging.
     */
    public String filePath;
    /**
     * True for camera input or for any filePath containing "cameras"; it makes brush, rather than
     * fill, the mode to fall back to, and it shows the mode tabs.
     */
    public boolean fromCamera;
    public boolean frontCamera;
    /**
     * Mirrors the checked state of colorCoverCheckBox.
     */
    public boolean colorCoverEnabled;

    /**
     * Subscribed in onCreate and unsubscribed in onDestroy.
     */
    public EventListener billingStatusListener = (type, data) -> {
        switch (type) {
            case "billing_pro_user_status_changed":
                break;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setContentView must run before any of the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_paint_activity_lay);

        EventDispatcher.subscribe("billing_pro_user_status_changed", billingStatusListener);

        // The shared layout holds both the SVG and the normal function bars; this screen shows
        // only the normal one and hides the white eraser.
        findViewById(R.id.free_svg_paint_function_bar_end_view).setVisibility(View.GONE);
        findViewById(R.id.free_normal_paint_function_bar_end_view).setVisibility(View.VISIBLE);
        findViewById(R.id.white_erase_iv).setVisibility(View.GONE);

        promptDialog = new DialogFactory(this);

        titleBarLayout = findViewById(R.id.free_paint_title_bar_inc);
        paintView = findViewById(R.id.free_paint_custom_view);
        colorBox1 = findViewById(R.id.free_paint_save_color_box1_iv);
        colorBox2 = findViewById(R.id.free_paint_save_color_box2_iv);
        colorBox3 = findViewById(R.id.free_paint_save_color_box3_iv);
        colorBox4 = findViewById(R.id.free_paint_save_color_box4_iv);
        circleColorPicker = findViewById(R.id.free_paint_circle_color_picker);
        alphaColorPicker = findViewById(R.id.large_alpha_circle_color_picker);

        // 颜色透明度控制布局
        alphaPickerLayout = findViewById(R.id.large_alpha_circle_color_picker_inc);
        collectIcon = findViewById(R.id.collect_title_bar_iv);
        undoButton = findViewById(R.id.paint_undo_ib);
        redoButton = findViewById(R.id.paint_redo_ib);
        backIcon = findViewById(R.id.paint_title_bar_back_iv);
        saveIcon = findViewById(R.id.paint_title_bar_save_iv);
        shareIcon = findViewById(R.id.paint_title_bar_share_iv);
        moreIcon = findViewById(R.id.paint_title_bar_more_iv);
        deleteIcon = findViewById(R.id.delete_iv);
        pickColorCheckBox = findViewById(R.id.pick_color_cb);
        drawLineCheckBox = findViewById(R.id.free_normal_paint_draw_line_cb);
        colorCoverCheckBox = findViewById(R.id.free_normal_paint_color_cover_cb);
        debugNumberTextView = findViewById(R.id.debug_number_svg_export_tv);
        colorPageViewPager = findViewById(R.id.free_paint_switch_color_viewpager);
        lastColorImage = findViewById(R.id.free_paint_switch_color_last_iv);
        nextColorImage = findViewById(R.id.free_paint_switch_color_next_img);

        nearColorTableRow = findViewById(R.id.near_color_table_row);
        nearColorLayout = findViewById(R.id.near_color_table_ll);
        nearColorHideImage = findViewById(R.id.near_color_hide_iv);
        showGuideImage = findViewById(R.id.show_paint_guide_iv);

        View saveColorLayout = findViewById(R.id.free_paint_save_color_rl);
        saveColorLayout.postDelayed(() -> saveColorLayout.setVisibility(View.VISIBLE), 50);

        View colorBoxLayout = findViewById(R.id.free_paint_color_box_rl);
        colorBoxLayout.postDelayed(() -> colorBoxLayout.setVisibility(View.VISIBLE), 50);

        // 画笔大小与透明度调节滑动条
        brushSizeSeekBar = findViewById(R.id.brush_size_seekbar);
        brushAlphaSeekBar = findViewById(R.id.brush_alpha_seekbar);
        brushSizeToastText = findViewById(R.id.brush_size_toast_tv);
        brushAlphaToastText = findViewById(R.id.brush_alpha_toast_tv);
        brushSizeHintContainer = findViewById(R.id.brush_size_hint_container_ll);
        brushAlphaHintContainer = findViewById(R.id.brush_alpha_hint_container_ll);
        brushSeekBarLayout = findViewById(R.id.brush_seekbar_inc);

        paintModeTabLayout = findViewById(R.id.paint_mode_tab_cl);
        brushModeImage = findViewById(R.id.paint_mode_brush_iv);   // 画笔
        eraseModeImage = findViewById(R.id.paint_mode_erase_iv);   // 橡皮擦
        fillColorModeImage = findViewById(R.id.paint_mode_fillcolor_iv); // 颜色填充

        // Each mode tab sets all three icons so that only the tapped one shows its selected
        // drawable, then switches the view mode. The tabs are visible only for camera input.
        brushModeImage.setOnClickListener( v -> {
            brushModeImage.setImageResource(R.drawable.free_paint_mode_brush_selected_dra);
            eraseModeImage.setImageResource(R.drawable.free_paint_mode_erase_normal_dra);
            fillColorModeImage.setImageResource(R.drawable.free_paint_mode_fillcolor_normal_dra);
            setPaintMode(FreeNormalPaintCustomView.PaintModel.BRUSH_DRAW);
            trackClick("BrushDrawMode");
        });

        eraseModeImage.setOnClickListener( v -> {
            brushModeImage.setImageResource(R.drawable.free_paint_mode_brush_normal_dra);
            eraseModeImage.setImageResource(R.drawable.free_paint_mode_erase_selected_dra);
            fillColorModeImage.setImageResource(R.drawable.free_paint_mode_fillcolor_normal_dra);
            setPaintMode(FreeNormalPaintCustomView.PaintModel.ERASE);
            trackClick("EraseMode");
        });

        fillColorModeImage.setOnClickListener( v -> {
            brushModeImage.setImageResource(R.drawable.free_paint_mode_brush_normal_dra);
            eraseModeImage.setImageResource(R.drawable.free_paint_mode_erase_normal_dra);
            fillColorModeImage.setImageResource(R.drawable.free_paint_mode_fillcolor_selected_dra);
            setPaintMode(FreeNormalPaintCustomView.PaintModel.FILLCOLOR);
            trackClick("FillColorMode");
        });

        // The collect icon moves the bars through toggleTitleBar's three states.
        collectIcon.setOnClickListener(view -> {
            trackClick("Collection");
            toggleTitleBar();
        });

        // Undo and redo only call the view; the button states are updated in the listener passed
        // to setOnRedoUndoListener below.
        undoButton.setOnClickListener(view -> {
            paintView.undo();
            trackClick("Undo");
        });

        redoButton.setOnClickListener(view -> {
            paintView.redo();
            trackClick("Redo");
        });

        // 从缓存中读取之前保存的 4 中颜色
        selectedColorBox = colorBox1;
        // Each box starts with the color onPause stored under saved_color_N, or a fixed theme
        // color when nothing is stored yet; box 1 starts as the selection.
        selectedColorBox.setImageDrawable(new ColorDrawable(AppUtils.readIntPreference(this, "saved_color_1", getResources().getColor(R.color.common_red_col))));
        colorBox2.setImageDrawable(new ColorDrawable(AppUtils.readIntPreference(this, "saved_color_2", getResources().getColor(R.color.common_yellow_col))));
        colorBox3.setImageDrawable(new ColorDrawable(AppUtils.readIntPreference(this, "saved_color_3", getResources().getColor(R.color.common_blue_sky_col))));
        colorBox4.setImageDrawable(new ColorDrawable(AppUtils.readIntPreference(this, "saved_color_4", getResources().getColor(R.color.common_green_col))));

        // All four boxes share one listener, which tells them apart by view id.
        colorBox1.setOnClickListener(colorBoxClickListener);
        colorBox2.setOnClickListener(colorBoxClickListener);
        colorBox3.setOnClickListener(colorBoxClickListener);
        colorBox4.setOnClickListener(colorBoxClickListener);

        // Pushes box 1's color into the wheel and the paint view before any touch, then frames box
        // 1 as selected.
        applyColorFromView(selectedColorBox);
        selectedColorBox.setBackgroundResource(R.drawable.paint_color_frame_selected_shp);

        circleColorPicker.setOnChangedListener(this::applyColor);
        // A touch down on the wheel shows the alpha picker, and each down or move copies the wheel
        // color into it; up or cancel hides it. Every branch returns false, so the wheel's own
        // touch handling still runs.
        circleColorPicker.setOnTouchListener((v, event) -> {
            int ev = event.getAction();
            switch (ev) {
                case MotionEvent.ACTION_DOWN:
                    alphaPickerLayout.setVisibility(View.VISIBLE);
                    alphaPickerLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_show_anim_set));
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    alphaPickerLayout.setVisibility(View.GONE);
                    return false;
                default:
                    return false;
            }
            alphaColorPicker.setColor(circleColorPicker.getColor());
            return false;
        });
        circleColorPicker.setColor(getResources().getColor(R.color.common_main_theme_col)); // 默认当前显示选中的颜色

        // Receives the current stack sizes. A non-zero size enables the button and shows its
        // selected icon; zero disables it. Example: sizes (1, 0) enable undo and disable redo, and
        // the (0, 0) that deletePicture sends disables both.
        paintView.setOnRedoUndoListener((undoQueueSize, redoQueueSize) -> {
            if (undoQueueSize != 0) {
                undoButton.setEnabled(true);
                undoButton.setImageSrc(R.drawable.paint_undo_selected_icon_dra);
            } else {
                undoButton.setEnabled(false);
                undoButton.setImageSrc(R.drawable.paint_undo_normal_icon_dra);
            }
            if (redoQueueSize != 0) {
                redoButton.setEnabled(true);
                redoButton.setImageSrc(R.drawable.paint_redo_selected_icon_dra);
            } else {
                redoButton.setEnabled(false);
                redoButton.setImageSrc(R.drawable.paint_redo_normal_icon_dra);
            }
        });

        // Fill touches are handled by NormalTouchHandler, which is constructed with this activity.
        paintView.setOnFillColorListener(new NormalTouchHandler(this));

        paintView.setOnColorChangeListener(() -> {
            // 监听颜色
        });

        debugNumberTextView.setVisibility(View.GONE);

        // Saves a mutable copy of the view's bitmap under the file's base name, then reports the
        // exit through PaintExitHelper, all inside runIfAlive. The save call differs from
        // saveBitmap only in its fifth argument, which is true here.
        saveIcon.setOnClickListener(view -> {
            trackClick("SaveImage");

            runIfAlive(() -> {
                showMessageDialog(getString(R.string.save_pics_message_str));

                NormalSaveCallback saveCallback = new NormalSaveCallback(FreeNormalPaintActivity.this);
                Bitmap bitmap = paintView.getmBitmap();
                PaintSaver.saveBitmapToMyArt(bitmap.copy(bitmap.getConfig(), true),
                        app.color.art.studio.core.modules.util.common.AppUtils.getFileBaseName(filePath),
                        0, true, true, saveCallback);

                PaintExitHelper.onPaintExit(filePath, null);
            });
        });

        // Share and export both go through saveBitmap with a callback object built on this
        // activity; the message dialog is shown before the save starts.
        shareIcon.setOnClickListener(view -> {
            trackClick("ShareImage");
            showMessageDialog(getString(R.string.share_ing_str));
            saveBitmap(new NormalShareCallback(this));
        });

        backIcon.setOnClickListener(view -> {
            onBackPressed();
        });

        // Checking enters color picking. Unchecking returns to the default mode for the source:
        // brush for camera input, fill otherwise.
        pickColorCheckBox.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                setPaintMode(FreeNormalPaintCustomView.PaintModel.PICKCOLOR);
            } else {
                if (fromCamera) {
                    setPaintMode(FreeNormalPaintCustomView.PaintModel.BRUSH_DRAW);
                } else {
                    setPaintMode(FreeNormalPaintCustomView.PaintModel.FILLCOLOR);
                }
            }
            trackClick("Pick");
        });

        // Leaving line mode discards the collected points and paths before the default mode is
        // restored, so the next line starts from nothing.
        drawLineCheckBox.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                setPaintMode(FreeNormalPaintCustomView.PaintModel.DRAW_LINE);
            } else {
                // 清掉绘制的线
                paintView.drawLinePoints.clear();
                paintView.drawLinePaths.clear();
                if (fromCamera) {
                    setPaintMode(FreeNormalPaintCustomView.PaintModel.BRUSH_DRAW);
                } else {
                    setPaintMode(FreeNormalPaintCustomView.PaintModel.FILLCOLOR);
                }
            }
            trackClick("AddLine");
        });

        // Deletion runs only from the repaint dialog's confirm button, which also dismisses the
        // dialog.
        deleteIcon.setOnClickListener(view -> {
            View.OnClickListener deleteOnClickListener = view1 -> {
                promptDialog.dismiss();
                deletePicture();
            };
            promptDialog.showRepaintDialog(deleteOnClickListener);
        });

        // Starts the export save with NormalExportCallback and reports the exit right after the
        // save call returns.
        moreIcon.setOnClickListener(view -> {
            trackClick("More");
            showMessageDialog(getString(R.string.loading_ing_str));
            saveBitmap(new NormalExportCallback(this));
            PaintExitHelper.onPaintExit(filePath, null);
        });

        // Checking shows an explanatory dialog tied to the key free_normal_color_cover_model. In
        // both states the label switches between the cover and normal texts and the flag is
        // updated.
        colorCoverCheckBox.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                new DialogFactory(FreeNormalPaintActivity.this)
                        .showCheckboxDialog(getString(R.string.paint_color_cover_mode_title_str),
                                getString(R.string.paint_color_cover_mode_hint_str),
                                "free_normal_color_cover_model");
            }
            colorCoverCheckBox.setText(getString(isChecked ? R.string.paint_color_cover_str : R.string.paint_normal_color_str));
            colorCoverEnabled = isChecked;
            trackClick("ColorCover");
        });

        // Palette pages come from ColorPalettes.createColorGroups and report picks through
        // NormalColorListener; the pager keeps two offscreen pages on each side.
        ColorPickerPagerAdapter pagerAdapter = new ColorPickerPagerAdapter(getSupportFragmentManager(), ColorPalettes.createColorGroups(), new NormalColorListener(FreeNormalPaintActivity.this));
        colorPageViewPager.setAdapter(pagerAdapter);
        colorPageViewPager.setOffscreenPageLimit(2);

        // The arrow buttons move one page and stop at the ends. Example: with 5 pages, next does
        // nothing on page 4 (count - 1) and last does nothing on page 0.
        lastColorImage.setOnClickListener(view -> {
            int currentItem = colorPageViewPager.getCurrentItem();
            if (currentItem > 0) {
                colorPageViewPager.setCurrentItem(currentItem - 1);
            }
            trackClick("LastColorPage");
        });

        nextColorImage.setOnClickListener(view -> {
            int currentItem = colorPageViewPager.getCurrentItem();
            if (currentItem < pagerAdapter.getCount() - 1) {
                colorPageViewPager.setCurrentItem(currentItem + 1);
            }
            trackClick("NextColorPage");
        });

        nearColorHideImage.setOnClickListener(view -> {
            if (nearColorLayout != null) {
                nearColorLayout.setVisibility(View.INVISIBLE);
            }
            nearColorHideImage.setRotation(180);
            trackClick("GradientColorHide");
        });

        // Setting titleBarState to 2 first makes toggleTitleBar take its show-all branch, so the
        // bars are visible when the guide opens.
        showGuideImage.setOnClickListener(view -> {
            titleBarState = 2;
            toggleTitleBar();
            showPaintGuide();
            trackClick("ShowGuide");
        });

        // Each seek bar's starting progress is pushed to the view at once, so the brush matches
        // the sliders before any drag.
        NormalSizeSeekListener sizeSeekBarChangeListener = new NormalSizeSeekListener(this);
        brushSizeSeekBar.setOnSeekBarChangeListener(sizeSeekBarChangeListener);
        paintView.setBrushPaintSize(brushSizeSeekBar.getProgress());

        NormalAlphaSeekListener alphaSeekBarChangeListener = new NormalAlphaSeekListener(this);
        brushAlphaSeekBar.setOnSeekBarChangeListener(alphaSeekBarChangeListener);
        paintView.setBrushPaintAlpha(brushAlphaSeekBar.getProgress());

        paintView.setOnBrushListener(new NormalCustomViewHandler(this));

        // 取色笔监听器,'吸色'
        paintView.setOnColorPickListener((pickColor, targetColor) -> {
            // pickColor false means the pick failed, and only a toast is shown. On success the
            // color is applied and the pick checkbox is turned off.
            if (pickColor) {
                applyColor(targetColor);
                pickColorCheckBox.setCheckStatus(false);
                pickColorCheckBox.setImage(R.drawable.paint_pick_color_normal_dra);
            } else {
                Toast.makeText(FreeNormalPaintActivity.this, getString(R.string.paint_pick_color_error_str), Toast.LENGTH_SHORT).show();
            }
        });

        // Extras are checked in this order: SVG source path, then My Art path, then camera flag;
        // with none of them the activity finishes. Only the first two set filePath.
        fromCamera = false;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (intent.hasExtra("key_paint_svg_original_path")) {
                if (extras != null) {
                    filePath = extras.getString("key_paint_svg_original_path");
                }
                loadPicture();
            } else if (intent.hasExtra("key_paint_my_art_file_path")) {
                if (extras != null) {
                    filePath = extras.getString("key_paint_my_art_file_path");
                    // A My Art path outside the camera folder is mapped back to its shipped
                    // picture by toAssetPath; a camera path is kept as given.
                    if (!filePath.contains("cameras")) {
                        filePath = toAssetPath(filePath);
                    }
                }
                loadPicture();
            } else if (intent.hasExtra("key_from_camera")) {
                fromCamera = true;
                frontCamera = intent.getBooleanExtra("key_from_camera_front", false);
                showMessageDialog(getString(R.string.loading_picture_str));
                // Camera input is loaded by NormalLoadTask instead of loadPicture, behind the same
                // loading message.
                new NormalLoadTask(FreeNormalPaintActivity.this).execute();
            } else {
                finish();
            }
        }

        // Recomputed after the intent is read, so a path containing "cameras" also counts as
        // camera input. Example: a My Art extra whose path contains "cameras" sets fromCamera even
        // though key_from_camera is absent.
        fromCamera = fromCamera || (!TextUtils.isEmpty(filePath) && filePath.contains("cameras"));
        // camera 时才让颜色默认为画笔
        if (fromCamera) {
            if (paintModeTabLayout != null) {
                paintModeTabLayout.setVisibility(View.VISIBLE);
            }
            setPaintMode(FreeNormalPaintCustomView.PaintModel.BRUSH_DRAW);
        } else {
            if (paintModeTabLayout != null) {
                paintModeTabLayout.setVisibility(View.GONE);
            }
        }

        // The guide opens only while this preference is unset. The flag is written before the
        // delayed show, so the guide does not open again on later visits.
        if (!SharedPrefs.getBoolean("sp_filename_paint", "sp_key_paint_guide_show", false)) {
            SharedPrefs.applyBoolean("sp_filename_paint", "sp_key_paint_guide_show", true);
            mainHandler.postDelayed(this::showPaintGuide, 50);
        }

        // Both analytics calls log the creation with the file name of filePath.
        String[] eventParams = {"ResName", app.color.art.studio.core.modules.util.common.AppUtils.getFileName(filePath)};
        AppUtils.logFlurryEvent("App_FreePaintActivity_OnCreate", eventParams);
        AppUtils.logAnalyticsEvent("App_FreePaintActivity_OnCreate", eventParams);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the four box colors for the next onCreate. The casts hold because this class only
        // ever sets ColorDrawable instances on these boxes.
        AppUtils.writeIntPreference(this, "saved_color_1", ((ColorDrawable) colorBox1.getDrawable()).getColor());
        AppUtils.writeIntPreference(this, "saved_color_2", ((ColorDrawable) colorBox2.getDrawable()).getColor());
        AppUtils.writeIntPreference(this, "saved_color_3", ((ColorDrawable) colorBox3.getDrawable()).getColor());
        AppUtils.writeIntPreference(this, "saved_color_4", ((ColorDrawable) colorBox4.getDrawable()).getColor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the subscribe call in onCreate.
        EventDispatcher.unsubscribe(billingStatusListener);
        // 画板退出时回收bitmap
        while (true) {
            // Each pass pops the top snapshot, recycles its bitmap and then clears the stack, so
            // the loop stops at its next check; a null stack stops it at once.
            Stack<PendingSaveData> undoStack = paintView.undoStack;
            if (undoStack == null || undoStack.empty()) {
                break;
            }
            Bitmap bitmap = undoStack.pop().bitmap;
            if (bitmap != null) {
                bitmap.recycle();
            }
            undoStack.clear();
        }
        while (true) {
            Stack<PendingSaveData> redoStack = paintView.redoStack;
            if (redoStack == null || redoStack.empty()) {
                break;
            }
            Bitmap bitmap = redoStack.pop().bitmap;
            if (bitmap != null) {
                bitmap.recycle();
            }
            redoStack.clear();
        }
        // The view's main bitmap is recycled last; once recycled it can no longer be drawn.
        Bitmap paintBitmap = paintView.bitmap;
        if (paintBitmap != null) {
            paintBitmap.recycle();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Only a modified painting is saved on the way out, and a camera path also asks My Art to
        // refresh its camera tab. super.onBackPressed runs in every case.
        if(paintView != null && paintView.modified){
            saveBitmap(new NormalSaveErrorCallback(this));
            PaintExitHelper.onPaintExit(filePath, null);

            if(!TextUtils.isEmpty(filePath) && filePath.contains("cameras")){
                // 如果是从camera进入，需要刷新
                EventDispatcher.publish("my_art_refresh_tab_index_for_camera");
            }
        }
        super.onBackPressed();
    }

    /**
     * 显示收起导航栏
     */
    public final void toggleTitleBar() {
        // Moves through the states. Example from the initial 2: the first call fades in all three
        // bars and sets 1; the second, with the title bar visible, fades out only the title bar
        // and sets 0; the third fades out all three and returns to 2 with the show icon. If the
        // title bar is already hidden in state 1, the function bar and picker fade in instead.
        if (titleBarState == 2) {
            collectIcon.setImageResource(R.drawable.paint_hide_title_bar_icon_dra);
            AnimationHelper.getInstance().fadeIn(titleBarLayout, findViewById(R.id.free_paint_function_bar_1), findViewById(R.id.circle_color_picker_inc));
            titleBarState = 1;
        } else if (titleBarState == 1){
            if (titleBarLayout.getVisibility() == View.VISIBLE) {
                collectIcon.setImageResource(R.drawable.paint_hide_title_bar_icon_dra);
                AnimationHelper.getInstance().fadeOut(titleBarLayout);
                titleBarState = 0;
            } else {
                collectIcon.setImageResource(R.drawable.paint_hide_title_bar_icon_dra);
                AnimationHelper.getInstance().fadeIn(findViewById(R.id.free_paint_function_bar_1), findViewById(R.id.circle_color_picker_inc));
                titleBarState = 0;
            }
        } else {
            collectIcon.setImageResource(R.drawable.paint_show_title_bar_icon_dra);
            AnimationHelper.getInstance().fadeOut(titleBarLayout, findViewById(R.id.free_paint_function_bar_1), findViewById(R.id.circle_color_picker_inc));
            titleBarState = 2;
        }
    }

    /**
     * 模式切换
     *
     * @param model
     */
    public final void setPaintMode(FreeNormalPaintCustomView.PaintModel model) {
        // Each branch sets the view mode and brings both checkboxes and the brush sliders in line
        // with it; only brush and erase show the sliders.
        if (model == FreeNormalPaintCustomView.PaintModel.BRUSH_DRAW) {
            paintView.setModel(FreeNormalPaintCustomView.PaintModel.BRUSH_DRAW);
            pickColorCheckBox.setCheckStatus(false);
            pickColorCheckBox.setImage(R.drawable.paint_pick_color_normal_dra);
            drawLineCheckBox.setCheckStatus(false);
            drawLineCheckBox.setImage(R.drawable.paint_add_line_normal_dra);

            brushSeekBarLayout.setVisibility(View.VISIBLE);

            // 设置画笔控件变成从非画笔到{画笔, 橡皮擦}时, 画笔控件改成原来的颜色值, 画笔透明度
            Paint brushPaint = paintView.mPaint;
            if (brushPaint != null) {
                brushPaint.setColor(paintView.brushColor);
            }
            if (brushPaint != null && paintView.savedAlpha != -1) {
                brushPaint.setAlpha(paintView.savedAlpha);
                paintView.alpha = paintView.savedAlpha;
            }

        } else if (model == FreeNormalPaintCustomView.PaintModel.FILLCOLOR) {
            paintView.setModel(FreeNormalPaintCustomView.PaintModel.FILLCOLOR);
            pickColorCheckBox.setCheckStatus(false);
            pickColorCheckBox.setImage(R.drawable.paint_pick_color_normal_dra);
            drawLineCheckBox.setCheckStatus(false);
            drawLineCheckBox.setImage(R.drawable.paint_add_line_normal_dra);

            // 隐藏画笔调整控件
             brushSeekBarLayout.setVisibility(View.GONE);
        } else if (model == FreeNormalPaintCustomView.PaintModel.ERASE) {
            paintView.setModel(FreeNormalPaintCustomView.PaintModel.ERASE);
            pickColorCheckBox.setCheckStatus(false);
            pickColorCheckBox.setImage(R.drawable.paint_pick_color_normal_dra);
            drawLineCheckBox.setCheckStatus(false);
            drawLineCheckBox.setImage(R.drawable.paint_add_line_normal_dra);

            brushSeekBarLayout.setVisibility(View.VISIBLE);

            ((FreeNormalPaintCustomView) paintView)
                    .setBrushColor(Color.WHITE); // 橡皮擦颜色值为白色

            ((FreeNormalPaintCustomView) paintView).setBrushPaintAlpha(255); // 橡皮擦不透明
        } else if (model == FreeNormalPaintCustomView.PaintModel.DRAW_LINE) {
            paintView.setModel(FreeNormalPaintCustomView.PaintModel.DRAW_LINE);
            pickColorCheckBox.setCheckStatus(false);
            pickColorCheckBox.setImage(R.drawable.paint_pick_color_normal_dra);
            drawLineCheckBox.setCheckStatus(true);
            drawLineCheckBox.setImage(R.drawable.paint_add_line_selected_dra);
            brushSeekBarLayout.setVisibility(View.GONE);
            // Each time line mode starts, it shows the hint dialog keyed draw_line_dialog_enable
            // and installs a new ZoomStateListener on the view.
            promptDialog.showCheckboxDialog(getString(R.string.paint_draw_lines_str),
                    getString(R.string.paint_draw_lines_hint_str),"draw_line_dialog_enable");

            paintView.setOnDrawLineListener(new ZoomStateListener() {
                @Override
                public void onLineDrawn(boolean lineArea, int x, int y, int width, int height) {
                    // lineArea false ends the line with a toast; true opens a dialog asking for
                    // the next point.
                    if (!lineArea) {
                        Toast.makeText(FreeNormalPaintActivity.this, getString(R.string.paint_add_line_finish_hint_str), Toast.LENGTH_SHORT).show();
                    } else { // 弹出下一点的提示
                        promptDialog.showCheckboxDialog(getString(R.string.paint_draw_lines_str),
                                getString(R.string.paint_draw_lines_next_point_dialog_title_str), "draw_line_next_point_dialog_enable");
                    }
                }
            });
        } else if (model == FreeNormalPaintCustomView.PaintModel.PICKCOLOR) {
            paintView.setModel(FreeNormalPaintCustomView.PaintModel.PICKCOLOR);
            pickColorCheckBox.setCheckStatus(true);
            pickColorCheckBox.setImage(R.drawable.paint_pick_color_selected_dra);
            drawLineCheckBox.setCheckStatus(false);
            drawLineCheckBox.setImage(R.drawable.paint_add_line_normal_dra);
            brushSeekBarLayout.setVisibility(View.GONE);

            // 取色时, 弹出提示窗口
            promptDialog.showPickColorDialog();
        }
    }

    /**
     * 从渐变丛中取出匹配颜色
     *
     * @param activity
     * @param currentColor 选中的颜色
     */
    public static void fillNearColors(FreeNormalPaintActivity activity, int currentColor) {
        // Does nothing when there is no shade row. Each ImageView child reads matchColors at its
        // own child index, so buildShades must return at least as many colors as the row has
        // children.
        if (activity.nearColorTableRow == null) {
            return;
        }
        if (activity.nearColorLayout != null) {
            activity.nearColorLayout.setVisibility(View.VISIBLE);
        }
        List<Integer> matchColors = BitmapHelper.buildShades(currentColor);
        int count = activity.nearColorTableRow.getChildCount();

        for (int index = 0; index < count; index++) {
            View v = activity.nearColorTableRow.getChildAt(index);
            if (!(v instanceof ViewGroup)) {
                continue;
            }
            v = ((ViewGroup) v).getChildAt(0);
            if (!(v instanceof ImageView)) {
                continue;
            }
            ImageView imageView = (ImageView) v;
            int colorValue = matchColors.get(index);

            // Clearing the image removes any earlier selection mark, because a selected swatch is
            // shown by an image drawable plus the selected frame.
            imageView.setImageDrawable(null);
            imageView.setBackground(new ColorDrawable(colorValue));
            // Tapping a shade marks it selected and resets every other swatch whose color differs;
            // swatches with the same color as the tapped one keep their state. Example: tapping
            // index 2 skips index 2 itself and resets indexes 0, 1 and the rest.
            imageView.setOnClickListener(view -> {
                imageView.setImageDrawable(new ColorDrawable(colorValue));
                imageView.setBackgroundResource(R.drawable.paint_color_frame_selected_shp);
                int count1 = activity.nearColorTableRow.getChildCount();
                for (int index1 = 0; index1 < count1; index1++) {
                    View v1 = activity.nearColorTableRow.getChildAt(index1);
                    if (!(v1 instanceof ViewGroup)) {
                        continue;
                    }
                    v1 = ((ViewGroup) v1).getChildAt(0);
                    if (!(v1 instanceof ImageView)) {
                        continue;
                    }
                    ImageView neatColorImageView = (ImageView) v1;
                    int neatColorValue = matchColors.get(index1);
                    if (neatColorValue != colorValue) {
                        neatColorImageView.setImageDrawable(null);
                        neatColorImageView.setBackground(new ColorDrawable(neatColorValue));
                    }
                }

                // The wheel is updated first, then applyColor sets the paint color and stores it
                // in the selected box.
                activity.circleColorPicker.setColor(colorValue);
                activity.applyColor(colorValue);
            });
        }
    }

    /**
     * Gives the three view ids a plain white background, which removes the selected frame from the
     * boxes that were not tapped.
     */
    public static void resetColorBoxes(FreeNormalPaintActivity activity, int one, int two, int three) {
        activity.findViewById(one).setBackgroundResource(R.drawable.paint_white_bg_shp);
        activity.findViewById(two).setBackgroundResource(R.drawable.paint_white_bg_shp);
        activity.findViewById(three).setBackgroundResource(R.drawable.paint_white_bg_shp);
    }

    public final void showPaintGuide() {
        PaintGuideFragment.showGuide(getSupportFragmentManager(), 1);
    }

    /**
     * Shows the loading message and builds the bitmap off the main thread; onPostExecute dismisses
     * the message and then either installs the bitmap or closes the screen.
     */
    public final void loadPicture() {
        showMessageDialog(getString(R.string.loading_picture_str));
        new AsyncTask() {
            @Override
            public Object doInBackground(Object[] objects) {
                Bitmap bitmap = null;
                try {
                    // A camera path decodes the file at BitmapHelper.getCameraBasePath. Any other
                    // path renders the SVG at ShopConfig.uiScale, and the render counts only if it
                    // sets selectInfo.selected; otherwise its bitmap is recycled and dropped.
                    if (!TextUtils.isEmpty(filePath) && filePath.contains("cameras")) {
                        bitmap = BitmapFactory.decodeFile(BitmapHelper.getCameraBasePath(filePath));
                    } else {
                        SelectionState selectInfo = new SelectionState();
                        selectInfo.selected = false;
                        bitmap = SvgRenderer.createBitmap(FreeNormalPaintActivity.this, filePath, ShopConfig.uiScale, selectInfo);
                        if (!selectInfo.selected) {
                            BitmapHelper.recycleBitmap(bitmap);
                            bitmap = null;
                        }
                    }
                    // A painting saved in My Art is continued at the line art's size, the size its
                    // fill records (and the time-lapse replaying them) use.
                    File saved = new File(BitmapHelper.getPaintFilePath(filePath, 0));
                    // The saved painting replaces the rendered picture only when both exist;
                    // scaling without filtering keeps hard pixel edges.
                    if (bitmap != null && saved.exists()) {
                        bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(saved.getPath()), bitmap.getWidth(), bitmap.getHeight(), false);
                    }
                    // The view paints on a mutable ARGB_8888 copy. If bitmap is null here, copy
                    // throws inside the try and the method returns bitmap as it stood, which is
                    // null, so onPostExecute treats it as a failed load.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);

                Bitmap bitmap = (Bitmap) o;
                // A null result shows the failure toast and closes the screen.
                if (bitmap == null) {
                    dismissMessageDialog();
                    Toast.makeText(FreeNormalPaintActivity.this, getString(R.string.loading_picture_failed_str), Toast.LENGTH_SHORT).show();
                    FreeNormalPaintActivity.this.finish();
                    return;
                }

                // Tags the view with its source path, gives it the bitmap and wraps both in a new
                // ImageBinder. The final toggleTitleBar shows the bars when titleBarState is 2,
                // which it is on the first load and after deletePicture.
                paintView.setTag(filePath);
                paintView.setImageBitmap(bitmap);
                paintHelper = new ImageBinder(paintView, bitmap);
                dismissMessageDialog();
                toggleTitleBar();
            }
        }.execute();
    }

    /**
     * The shipped picture a My Art file was painted from:
     * ".../MyArt/cli_objects_5_4_0_0_0-0.png" gives "assets://Objects/cli_objects_5_4_0_0_0".
     */
    public static String toAssetPath(String myArtPath) {
        // Built from the paint id and its category with the first letter capitalized; onCreate
        // calls it only for My Art paths that do not contain "cameras".
        String id = app.color.art.studio.core.modules.util.common.AppUtils.getPaintId(myArtPath);
        return "assets://" + app.color.art.studio.core.modules.util.common.AppUtils.capitalizeFirst(
                app.color.art.studio.core.modules.util.common.AppUtils.getPaintCategory(id)) + "/" + id;
    }

    /**
     * 显示分享对话框
     */
    public static void shareImage(FreeNormalPaintActivity activity, String path) {
        // A null or empty path only shows the failure toast.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(activity, activity.getString(R.string.share_failed_str), Toast.LENGTH_SHORT).show();
            return;
        }

        // Paths containing "Wallpaper" or "wallpaper" get the full-screen share dialog, and all
        // other paths get the sized dialog. Both share through AppUtils.shareMedia and pass an
        // empty second action.
        if (!activity.filePath.contains("Wallpaper") && !activity.filePath.contains("wallpaper")) {
            DialogFactory shareDialog = new DialogFactory(activity, 0.96f, 0);
            shareDialog.showShareDialog(activity, path, activity.filePath, 0,
                    false, view -> app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(activity, path, "AlderixHW"),
                    view -> {
                    });
        } else {
            DialogFactory shareDialog = new DialogFactory(activity, true);
            shareDialog.showShareFullscreenDialog(activity, path, activity.filePath, 0,
                    view -> app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(activity, path, "AlderixHW"),
                    view -> {
                    }
            );
        }
    }

    /**
     * Saves a mutable copy, so strokes made after this call do not change the image being written;
     * the file is named from the base name of filePath.
     */
    public final void saveBitmap(PaintSaver.SaveCallback callback) {
        Bitmap bitmap = paintView.getmBitmap();
        PaintSaver.saveBitmapToMyArt(bitmap.copy(bitmap.getConfig(), true),
                app.color.art.studio.core.modules.util.common.AppUtils.getFileBaseName(filePath), 0,
                true, false, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 900 returning 999 runs the same delete as the repaint dialog.
        if (requestCode == 900) {
            if (resultCode == 999) { // delete picture
                deletePicture();
            }
        }
    }

    /**
     * Reads the color of a saved box, whose drawable must be a ColorDrawable, turns off pick and
     * line modes, and sends the color to the wheel and the view. The color is returned so the box
     * listener can build shades from it.
     */
    public final int applyColorFromView(ImageView view) {
        pickColorCheckBox.setChecked(false);
        drawLineCheckBox.setChecked(false);
        int color = ((ColorDrawable) (view.getDrawable())).getColor();

        circleColorPicker.setColor(color);
        paintView.setColor(color);
        return color;
    }

    /**
     * Unlike applyColorFromView, this leaves the wheel alone and stores the color in the selected
     * box; callers that need the wheel to match update it themselves, as fillNearColors does.
     */
    public final void applyColor(int newColor) {
        pickColorCheckBox.setChecked(false);
        drawLineCheckBox.setChecked(false);
        paintView.setColor(newColor);

        selectedColorBox.setImageDrawable(new ColorDrawable(newColor));
    }

    /**
     * Removes the saved painting and its video and empties both history stacks, then clears the
     * bitmap, the stored free paint, the line data and the binder.
     */
    public final void deletePicture() {
        trackClick("Delete");
        BitmapHelper.deletePaintAndVideo(filePath, 0);
        paintView.redoStack.clear();
        paintView.undoStack.clear();
        // Reports the now-empty sizes (0, 0) so undo and redo turn off; this needs the listener
        // set in onCreate.
        paintView.onRedoUndoListener.onStackChanged(paintView.undoStack.size(), paintView.redoStack.size());
        paintView.bitmap = null;
        PaintSaver.clearFreePaint(filePath);
        paintView.drawLinePoints.clear();
        paintView.drawLinePaths.clear();
        if (paintHelper != null) {
            paintHelper.release();
        }

        EventDispatcher.publish("delete_paint_success");
        // A path containing "_cameras" closes the screen with a success toast. Any other path
        // reloads its picture with titleBarState reset to 2, so the bars reappear.
        if (filePath.contains("_cameras")) {
            finish();
            Toast.makeText(this, getString(R.string.common_text_delete_success_str), Toast.LENGTH_LONG).show();
        } else {
            titleBarState = 2;
            loadPicture();
        }
    }

    public View.OnClickListener colorBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped box becomes the selection before its color is applied, so later
            // applyColor calls write into it. Each case removes the frame from the other three
            // boxes; the id order differs between cases, but the set of ids is the same.
            int resId = v.getId();
            selectedColorBox = (ImageView) v;
            int currentColor = applyColorFromView(selectedColorBox);
            v.setBackgroundResource(R.drawable.paint_color_frame_selected_shp);
            switch (resId) {
                case R.id.free_paint_save_color_box1_iv:
                    resetColorBoxes(FreeNormalPaintActivity.this,
                            R.id.free_paint_save_color_box2_iv,
                            R.id.free_paint_save_color_box3_iv,
                            R.id.free_paint_save_color_box4_iv);
                    break;
                case R.id.free_paint_save_color_box2_iv:
                    resetColorBoxes(FreeNormalPaintActivity.this,
                            R.id.free_paint_save_color_box1_iv,
                            R.id.free_paint_save_color_box3_iv,
                            R.id.free_paint_save_color_box4_iv);
                    break;
                case R.id.free_paint_save_color_box3_iv:
                    resetColorBoxes(FreeNormalPaintActivity.this,
                            R.id.free_paint_save_color_box2_iv,
                            R.id.free_paint_save_color_box1_iv,
                            R.id.free_paint_save_color_box4_iv);
                    break;
                case R.id.free_paint_save_color_box4_iv:
                    resetColorBoxes(FreeNormalPaintActivity.this,
                            R.id.free_paint_save_color_box2_iv,
                            R.id.free_paint_save_color_box3_iv,
                            R.id.free_paint_save_color_box1_iv
                    );
                    break;
            }

            // The shade row is rebuilt from the color just applied.
            fillNearColors(FreeNormalPaintActivity.this, currentColor);
        }
    };

    /**
     * Each click event records the action name and the file name of filePath.
     */
    public final void trackClick(String clickName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Type", clickName);
        params.put("ResName", app.color.art.studio.core.modules.util.common.AppUtils.getFileName(filePath));
        EventLogger.logEvent("App_FreePaintActivity_Clicked", params);
    }

}
