/*
 * Builds and shows the app's popup dialogs on top of PopupDialog: resource unlocking and coin
 * purchase, finished and in-progress paint choices, share sheets with a generated replay video,
 * the task center, the bulb-tip and add-time shops, and small text and confirmation prompts. Each
 * show method inflates a layout into the inherited dialog, wires click handlers and then calls
 * show2; most handlers first pass CommonUtils.isFastClick and end by dismissing. Coin spending
 * goes through CoinManager, and bought tip counts are added to counters kept in SharedPrefs. Two
 * fields, videoPrepared and pendingVideoShare, connect the asynchronous video export to the
 * share-video button. showCloseInterstitialAds decides whether closing a dialog also shows an
 * interstitial.
 */
package app.dialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.capture.CaptureHolder;
import fly.coloraxy.art.paint.pixel.common.vip.VipManager;
import coloring.app.common.lib.core.config.ShopConfig;
import app.analytics.events.EventDispatcher;
import common.lib.shared.tools.FileUtils;
import alderix.paint.util.BitmapHelper;
import app.helper.AppUtils;
import android.graphics.Bitmap;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;


import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;
import fly.coloraxy.art.paint.pixel.framework.view.DraggedTextView;
import fly.coloraxy.art.paint.pixel.framework.view.TextureVideoView;
import fly.coloraxy.art.paint.pixel.modules.bulbtips.BulbTipsItemView;
import fly.coloraxy.art.paint.pixel.modules.dailybonus.DailyBonusMoreCoinFragment;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.timingpaint.TimingPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.taskcenter.TaskItemView;

import app.ads.BaseApplication;
import app.coloring.book.main.core.feature.coin.CoinListener;
import app.coloring.book.main.core.feature.coin.CoinManager;
import app.data.model.ResourceItem;
import app.helper.LanguageItem;
import app.dialog2.PopupDialog;
import app.gdpr.GdprManager;
import app.image.video.VideoExporter;
import app.paint.save.PaintSaver;
import app.prefs.SharedPrefs;
import app.task.CommonUtils;
import app.task.ScreenUtils;
import app.task.ThreadUtils;
import app.timing.SessionTimer;
import app.widget.PaddingTarget;
import app.widget.TextDropTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Callers create a fresh instance for each dialog, as the static entry points here do, and then
 * call one show method on it. That method replaces the inherited dialog's content view and
 * registers its listeners. The static helpers match the MediaPlayer listener and DialogInterface
 * key listener signatures so they can be bound as method references.
 */
public class DialogFactory extends PopupDialog {
    /**
     * Stored by setBorderWidth and passed by applyCornerPadding as the first argument to
     * setBorderPadding. It stays 0 until setBorderWidth is called.
     */
    public int borderWidth;
    /**
     * Set true by the export success callback in showShareDialog and showShareFullscreenDialog,
     * and false by the failure callback. The share-video button shares right away only while this
     * is true.
     */
    public boolean videoPrepared = false;
    /**
     * Set when share-video is tapped before the export has finished. The success callback then
     * clears it and shares the video. The failure callback only clears it, so nothing is shared
     * and the loading message is closed.
     */
    public boolean pendingVideoShare = false;

    /**
     * Passes 0.7f and 0.0f on to PopupDialog. This is the instance used for the purchase dialog
     * variants built elsewhere with an explicit 0.83f scale.
     */
    public DialogFactory(Context context) {
        super(context, 0.7f, 0.0f);
    }

    public DialogFactory(Context context, boolean atCenter) {
        super(context, atCenter);
    }

    public DialogFactory(Context context, float scale) {
        super(context, scale, 0.0f);
    }

    public DialogFactory(Context context, float scale, float height) {
        super(context, scale, height);
    }

    /**
     * Entry point for opening a resource. The checks run in order: a finished paint shows the
     * finished dialog, a VIP user opens at once, and otherwise unlockType picks between a coin
     * purchase, a reward video or a direct open. Each unlock path ends by running openAction, so
     * what is opened is decided in one place, openPaintOrDialog.
     */
    public static void showResourceDialog(BaseActivity activity, ResourceItem paint, int paintType, int unlockType, boolean finished) {
        String filename = paint.path;
        // Both flags come only from the file name. A resource can be in neither category, and
        // openPaintOrDialog then goes straight to free paint.
        boolean isNumberPaint = app.color.art.studio.core.modules.util.common.AppUtils.isPaintCategoryOne(filename);
        boolean isRalvaTix = app.color.art.studio.core.modules.util.common.AppUtils.isPaintCategoryTwo(filename);
        // The four saved-art paths differ only in the index passed to appendPaintIndex: 0 for
        // freePaintPath, 1 for numberPath, 2 for freeColorPath and 3 for timingPath. The same
        // index-to-type mapping drives paintType and requestCode in the dialogs below.
        String freePaintPath = BitmapHelper.getMyArtPath() + "/" + app.color.art.studio.core.modules.util.common.AppUtils.appendPaintIndex(filename, 0) + ".png";
        String freeColorPath = BitmapHelper.getMyArtPath() + "/" + app.color.art.studio.core.modules.util.common.AppUtils.appendPaintIndex(filename, 2) + ".png";
        String numberPath = BitmapHelper.getMyArtPath() + "/" + app.color.art.studio.core.modules.util.common.AppUtils.appendPaintIndex(filename, 1) + ".png";
        String timingPath = BitmapHelper.getMyArtPath() + "/" + app.color.art.studio.core.modules.util.common.AppUtils.appendPaintIndex(filename, 3) + ".png";
        if (finished) {
            // A finished category-one paint shows numberPath with request code 1. Every other
            // resource, including one in neither category, shows timingPath with request code 3.
            new DialogFactory(activity, true).showPaintFinishedDialog(activity, paint, isNumberPaint ? numberPath : timingPath, isNumberPaint ? 1 : 3);
            return;
        }
        // The open step is wrapped in a Runnable so the same logic runs right away, after a coin
        // purchase, or from a reward video's success callback.
        Runnable openAction = () -> openPaintOrDialog(isNumberPaint, isRalvaTix, paintType, freePaintPath, activity, paint, freeColorPath, numberPath, timingPath);
        // VIP users skip every unlock check below.
        if (VipManager.getInstance().isVip()) {
            openAction.run();
            return;
        }
        String previewPath = app.color.art.studio.core.modules.util.common.AppUtils.getSvgPreviewPath(filename);
        // The per-file preference defaults to true, which means still locked. A successful
        // purchase writes false, so later taps on the same file reach openAction.run() without the
        // purchase dialog.
        if (app.color.art.studio.core.modules.util.common.AppUtils.isSpecialLevel(unlockType)) {
            if (SharedPrefs.getBoolean("sp_filename_resource", filename, true)) {
                DialogFactory purchaseDialog = new DialogFactory(activity, 0.83f);
                // Runs when the purchase row is tapped. The price comes from unlockType. For
                // example, with 150 coins and a price of 100, 100 coins are spent, the file is
                // marked unlocked, the paint opens and 50 coins remain.
                View.OnClickListener purchaseListener = v -> {
                    int coins = CoinManager.getInstance().getCoins();
                    int price = app.color.art.studio.core.modules.util.common.AppUtils.getSizeForLevel(unlockType);
                    if (coins >= price) {
                        CoinManager.getInstance().spendCoins(price);
                        SharedPrefs.applyBoolean("sp_filename_resource", filename, false);
                        openAction.run();
                        purchaseDialog.dismiss();
                        EventDispatcher.publish("coin_unlock_resource_success");
                    } else {
                        DialogFactory notEnoughDialog = new DialogFactory(activity, 0.83f);
                        notEnoughDialog.dialog.setCancelable(false);
                        View notEnoughView = View.inflate(notEnoughDialog.context, R.layout.dialog_coin_not_enough_lay, null);
                        notEnoughDialog.dialog.setContentView(notEnoughView);
                        ImageView notEnoughImage = notEnoughView.findViewById(R.id.img_iv);
                        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(BaseApplication.instance.getResources().getDimensionPixelSize(R.dimen.dialog_img_round_corner_radius_dim)));
                        RequestManager requestManager = AppUtils.getRequestManagerForContext(notEnoughImage.getContext());
                        TextUtils.isEmpty(previewPath);
                        // The disk and memory caches are both skipped, so the preview is decoded
                        // from the path every time. The same placeholder drawable covers loading
                        // and errors.
                        requestManager.load((Object) previewPath).placeholder(R.drawable.loading_corner_bg_shp).error(R.drawable.loading_corner_bg_shp)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(options).into(notEnoughImage);
                        ((ImageView) notEnoughView.findViewById(R.id.close_iv)).setOnClickListener(notEnoughDialog::dismissOnClick);
                        Button taskCenterButton = notEnoughView.findViewById(R.id.task_center_btn);
                        // onTaskCenterClick opens the task center in a new instance and then
                        // dismisses this not-enough dialog.
                        taskCenterButton.setOnClickListener(view -> notEnoughDialog.onTaskCenterClick(activity, view));
                        notEnoughDialog.show2();
                        purchaseDialog.dismiss();
                    }
                };
                // The purchase dialog can't be cancelled with back or outside taps. It closes only
                // through the close icon, which may also show an interstitial, or through a
                // purchase.
                purchaseDialog.dialog.setCancelable(false);
                View purchaseView = View.inflate(purchaseDialog.context, R.layout.dialog_coin_purchase_lay, null);
                purchaseDialog.dialog.setContentView(purchaseView);
                ImageView purchaseImage = purchaseView.findViewById(R.id.img_iv);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(BaseApplication.instance.getResources().getDimensionPixelSize(R.dimen.dialog_img_round_corner_radius_dim)));
                RequestManager requestManager = AppUtils.getRequestManagerForContext(purchaseImage.getContext());
                TextUtils.isEmpty(previewPath);
                requestManager.load((Object) previewPath).placeholder(R.drawable.loading_corner_bg_shp).error(R.drawable.loading_corner_bg_shp)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(options).into(purchaseImage);
                ((ImageView) purchaseView.findViewById(R.id.close_iv)).setOnClickListener(purchaseDialog::onCloseWithAdsClick);
                ((TextView) purchaseView.findViewById(R.id.coin_purchase_tv))
                        .setText(String.valueOf(app.color.art.studio.core.modules.util.common.AppUtils.getSizeForLevel(app.color.art.studio.core.modules.util.common.AppUtils.getPaintType(app.color.art.studio.core.modules.util.common.AppUtils.getFileName(previewPath)))));
                // Taps that isFastClick reports as too quick are dropped, so a double tap can't
                // spend coins twice.
                purchaseView.findViewById(R.id.coin_purchase_ll).setOnClickListener(v -> {
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    if (purchaseListener != null) {
                        purchaseListener.onClick(v);
                    }
                });
                purchaseDialog.show2();
            } else {
                openAction.run();
            }
        } else if (unlockType == 3) {
            if (activity instanceof FCBaseAdsActivity) {
                ((FCBaseAdsActivity) activity).showRewardVideo(openAction, () -> AppUtils.showLoadFailedToast(activity), true);
            } else {
                openAction.run();
            }
        } else if (unlockType == 2) {
            if (activity instanceof FCBaseAdsActivity) {
                ((FCBaseAdsActivity) activity).showRewardVideo(openAction, () -> AppUtils.showLoadFailedToast(activity), true);
            } else {
                openAction.run();
            }
        } else {
            // Any other unlock type, including ones not checked above, opens without a gate.
            openAction.run();
        }
    }

    /**
     * Fits MediaPlayer.OnErrorListener once the view and runnable are bound. It drops any queued
     * start runnable, resets playback and starts again. Returning true marks the error as handled,
     * so MediaPlayer does not go on to call the completion listener for it.
     */
    public static boolean replayVideoOnError(TextureVideoView view, Runnable startAction, MediaPlayer player, int what, int extra) {
        view.removeCallbacks(startAction);
        view.resetPlayback();
        view.start();
        return true;
    }

    /**
     * Has the same body as replayVideoOnError: it cancels the queued start, resets playback and
     * restarts. Returning true keeps the error from reaching the completion listener.
     */
    public static boolean restartVideoOnError(TextureVideoView view, Runnable startAction, MediaPlayer player, int what, int extra) {
        view.removeCallbacks(startAction);
        view.resetPlayback();
        view.start();
        return true;
    }

    /**
     * Fits DialogInterface.OnKeyListener. The back key is consumed and cancels the dialog, so any
     * cancel listener runs before the dismiss. Other keys return false and keep their default
     * handling. The key action isn't checked, so this runs for both the down and the up event.
     */
    public static boolean onBackKeyPressed(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.cancel();
            return true;
        }
        return false;
    }

    /** The dialog's confirm button: closes it, then runs the action. */
    public void onPositiveClick(Runnable action, View clickedView) {
        dismiss();
        action.run();
    }

    /** The dialog's other button: closes it, then runs the action. */
    public void onNegativeClick(Runnable action, View clickedView) {
        dismiss();
        action.run();
    }

    /**
     * Closes the pause dialog without running any action. It logs the Close choice to both
     * analytics calls under the pause-click event.
     */
    public void onPauseCloseClick(View clickedView) {
        dialog.dismiss();
        String[] params = {"Type", "Close"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_Pause_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_Pause_Click", params);
    }

    /**
     * Buys two add-time units, which is 40 coins at spendCoinsForAddTime's rate of 20 per unit.
     * The click is logged whether or not the purchase succeeded.
     */
    public void onAddTime2Click(Activity activity, Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        spendCoinsForAddTime(activity, 2, addTimeAction);
        String[] params = {"Type", "AddTimeTip2"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_Pause_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_Pause_Click", params);
    }

    /**
     * Dismisses and then runs the action without spending coins. A null action is allowed and only
     * dismisses.
     */
    public void onCancelClick(Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        dialog.dismiss();
        if (addTimeAction != null) {
            addTimeAction.run();
        }
    }

    /**
     * Goes through spendCoinsForBulbTipNumber. That method picks the number-paint or timing-paint
     * counter from the host activity's class, not from this dialog.
     */
    public void onBulbTip2Click(Activity activity, Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        spendCoinsForBulbTipNumber(activity, 2, addTimeAction);
        String[] params = {"Type", "BulbTip2"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_Pause_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_Pause_Click", params);
    }

    /**
     * The dialog can't be cancelled. Both buttons only dismiss it, and only the continue button
     * goes through the fast-click throttle.
     */
    public void showUnfinishedLimitDialog() {
        dialog.setCancelable(false);
        View inflate = View.inflate(context, R.layout.dialog_paint_unfinished_limit_lut, null);
        dialog.setContentView(inflate);
        ((ImageView) inflate.findViewById(R.id.close_iv))
                .setOnClickListener(
                        (v) -> { dialog.dismiss(); }
                );
        inflate.findViewById(R.id.continue_button_tv)
                .setOnClickListener(
                        (v) -> {
                            if (CommonUtils.isFastClick()) {
                                return;
                            }
                            dialog.dismiss();
                        });
        show2();
    }

    /**
     * Buys one bulb tip for 20 coins through spendCoinsForBulbTipNumber and logs BulbTip1,
     * whatever the result.
     */
    public void onBulbTip1Click(Activity activity, Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        spendCoinsForBulbTipNumber(activity, 1, addTimeAction);
        String[] params = {"Type", "BulbTip1"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_Pause_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_Pause_Click", params);
    }

    /**
     * Fits MediaPlayer.OnInfoListener. The value 3 is
     * MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, so the cover image is hidden once the first
     * video frame is drawn. INVISIBLE keeps the image's layout space. It returns true for every
     * info code.
     */
    public static boolean hideCoverOnRenderStart(ImageView view, MediaPlayer player, int what, int extra) {
        if (what == 3) {
            view.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * Has the same body as hideCoverOnRenderStart: the cover is hidden on the rendering-start info
     * code, and true is returned for every code.
     */
    public static boolean hideCoverOnFirstFrame(ImageView view, MediaPlayer player, int what, int extra) {
        if (what == 3) {
            view.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * One add-time unit costs 20 coins. For example, with 30 coins it succeeds and leaves 10, and
     * the stored add-time count goes up by 1.
     */
    public void onAddTimeTip1Click(Activity activity, Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        spendCoinsForAddTime(activity, 1, addTimeAction);
        String[] params = {"Type", "AddTimeTip1"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_Pause_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_Pause_Click", params);
    }

    /**
     * Does something only when the view's context is an ads activity whose reward video has
     * loaded. Otherwise it returns without showing anything. Any exception thrown while building
     * the fragment is printed and swallowed.
     */
    public void showDailyBonusMoreCoin(View view) {
        try {
            Context context = view.getContext();
            if (context instanceof FCBaseAdsActivity) {
                FCBaseAdsActivity activity = (FCBaseAdsActivity) context;
                if (activity.rewardLoaded) {
                    DailyBonusMoreCoinFragment.show(((FCBaseAdsActivity) context).getSupportFragmentManager(), () -> {
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        String[] params = {"Type", "WatchAdsVideo"};
                        AppUtils.logFlurryEvent("DailyBonus_MoreCoin_Button_Clicked", params);
                        AppUtils.logAnalyticsEvent("DailyBonus_MoreCoin_Button_Clicked", params);
                        // A watched reward adds 20 coins, posted to the main handler. A failed
                        // load dismisses this dialog and shows the load-failed toast, also on the
                        // main handler.
                        activity.showRewardVideo(() -> ThreadUtils.mainHandler.post(() -> CoinManager.getInstance().addCoins(20)),
                                () -> ThreadUtils.mainHandler.post(() -> {
                                    dialog.dismiss();
                                    AppUtils.showLoadFailedToast(activity);
                                }), true);
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound as a method reference for close buttons that should only dismiss, with no
     * interstitial.
     */
    public void dismissOnClick(View clickedView) {
        dialog.dismiss();
    }

    /**
     * Fifty add-time units cost 1000 coins. It is logged under the add-time-tip event rather than
     * the pause event that onAddTime2Click uses.
     */
    public void onTip50Click(Activity activity, Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        spendCoinsForAddTime(activity, 50, addTimeAction);
        String[] params = {"Type", "Tip50"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
    }

    /**
     * Has the same behaviour as onBackKeyPressed: the back key is consumed and cancels, and other
     * keys return false.
     */
    public static boolean cancelOnBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.cancel();
            return true;
        }
        return false;
    }

    /**
     * Has the same body as onCancelClick: throttled, it dismisses and then runs the action if one
     * is given.
     */
    public void onDismissClick(Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        dialog.dismiss();
        if (addTimeAction != null) {
            addTimeAction.run();
        }
    }

    /**
     * Twenty units cost 400 coins through spendCoinsForAddTime. The log is written even when the
     * coins were too few.
     */
    public void onTip20Click(Activity activity, Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        spendCoinsForAddTime(activity, 20, addTimeAction);
        String[] params = {"Type", "Tip20"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
    }

    /**
     * Dismisses and then lets showCloseInterstitialAds decide on an interstitial, using the
     * clicked view's context as the host.
     */
    public void onCloseWithAdsClick(View clickedView) {
        dialog.dismiss();
        showCloseInterstitialAds(clickedView.getContext());
    }

    /**
     * The key is read from and written to the private preferences file used by showCheckboxDialog.
     * Once the user ticks don't-show, this call shows nothing.
     */
    public void showPickColorDialog() {
        String key = "pick_color_dialog_enable";
        String title = context.getString(R.string.paint_pick_color_str);
        String msg = context.getString(R.string.paint_pick_color_hint_str);
        showCheckboxDialog(title, msg, key);
    }

    /**
     * Ten units cost 200 coins through spendCoinsForAddTime.
     */
    public void onTip10Click(Activity activity, Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        spendCoinsForAddTime(activity, 10, addTimeAction);
        String[] params = {"Type", "Tip10"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
    }

    /**
     * Posting to the view runs setText on the UI thread after the current work, even when
     * CoinManager notifies from elsewhere. A null coinView is ignored.
     */
    public static void postCoinCount(View view, TextView coinView) {
        view.post(() -> {
            if (coinView != null) {
                coinView.setText(String.valueOf(CoinManager.getInstance().getCoins()));
            }
        });
    }

    /**
     * Five units cost 100 coins through spendCoinsForAddTime.
     */
    public void onTip5Click(Activity activity, Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        spendCoinsForAddTime(activity, 5, addTimeAction);
        String[] params = {"Type", "Tip5"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
    }

    /**
     * Two units cost 40 coins. It is logged as Tip2 under the add-time-tip event.
     */
    public void onTip2Click(Activity activity, Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        spendCoinsForAddTime(activity, 2, addTimeAction);
        String[] params = {"Type", "Tip2"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
    }

    /**
     * Runs the action with no null check, so callers must pass one. It dismisses first.
     */
    public void onContinueGameClick(Runnable addTimeAction, View clickedView) {
        dismiss();
        addTimeAction.run();
        String[] params = {"Type", "ContinueGame"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_Pause_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_Pause_Click", params);
    }

    /**
     * Same order as onContinueGameClick: dismiss, run the required action, then log.
     */
    public void onSaveAndExitClick(Runnable addTimeAction, View clickedView) {
        dismiss();
        addTimeAction.run();
        String[] params = {"Type", "SaveAndExit"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_Pause_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_Pause_Click", params);
    }

    /**
     * Non-cancelable guide with a close icon, which may show an interstitial, and a button that
     * opens a profile link. The shown flag and the show event are recorded right after show2, so
     * the guide counts as shown however it is closed.
     */
    public void showInstagramGuide() {
        dialog.setCancelable(false);
        View inflate = View.inflate(context, R.layout.instagram_guide_lay, null);
        dialog.setContentView(inflate);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.cancel();
                return true;
            }
            return false;
        });
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.this.dismiss();
                DialogFactory.this.showCloseInterstitialAds(v.getContext());
            }
        });
        inflate.findViewById(R.id.ins_guide_btn_tv).setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            String[] noParams = new String[0];
            AppUtils.logFlurryEvent("App_Ins_Guide_Click", noParams);
            AppUtils.logAnalyticsEvent("App_Ins_Guide_Click", noParams);
            final Context context1 = context;
            final String INS_URL = "https://www.instagram.com/sample_gallery";
            Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(INS_URL));
            // Looks for a resolving activity from the com.instagram.android package. If one
            // exists, the intent is pinned to that package so the app opens the link. Otherwise
            // the link opens in the app's own web view.
            List queryIntentActivities = context1.getPackageManager().queryIntentActivities(action, 0);
            boolean instagramInstalled = false;
            Iterator it = queryIntentActivities.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (TextUtils.equals(((ResolveInfo) it.next()).activityInfo.packageName, "com.instagram.android")) {
                        instagramInstalled = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (instagramInstalled) {
                action.setPackage("com.instagram.android");
                context1.startActivity(action);
            } else {
                app.color.art.studio.core.modules.util.common.AppUtils.openWebView(context1, INS_URL, "");
            }
            dismiss();
        });
        show2();
        SharedPrefs.applyDefaultBoolean("sp_key_ins_guide_dialog_showd", true);
        String[] noParams = new String[0];
        AppUtils.logFlurryEvent("App_Ins_Guide_Show", noParams);
        AppUtils.logAnalyticsEvent("App_Ins_Guide_Show", noParams);
    }

    /**
     * Share sheet whose replay video is made when the dialog opens. The image loads at once, and
     * VideoExporter builds the video in the background. The share-video button either shares right
     * away or waits for the export through pendingVideoShare. onShareImage and onShareVideo are
     * called after the built-in handling and may be null.
     */
    public void showShareDialog(BaseActivity activity, String imagePath, String resourceName, int paintType, boolean showEdit,
            View.OnClickListener onShareImage, View.OnClickListener onShareVideo) {
        dialog.setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_share_lay, null);
        dialog.setContentView(view);
        ImageView shareImageView = view.findViewById(R.id.share_img_iv);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(BaseApplication.instance.getResources().getDimensionPixelSize(R.dimen.dialog_img_round_corner_radius_dim)));
        (AppUtils.getRequestManagerForContext(shareImageView.getContext()).asBitmap().load(imagePath))
                .placeholder(R.drawable.loading_corner_bg_shp).error(R.drawable.loading_corner_bg_shp)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(options).into(shareImageView);
        TextureVideoView shareVideoView = view.findViewById(R.id.share_video_view);
        // The same path is used for playback, for sharing and for the check that hides the video
        // button.
        String videoPath = BitmapHelper.getPaintPath(resourceName, paintType);
        ((ImageView) view.findViewById(R.id.share_close_iv)).setOnClickListener(v -> dialog.dismiss());
        // Runs on export success. It shows the video view, loads the path, wires looping and the
        // cover-hiding info listener, and then performs any share that was waiting. Last, it
        // closes the loading message that the share-video tap may have opened.
        Runnable onVideoReady = () -> {
            videoPrepared = true;
            shareVideoView.setVisibility(View.VISIBLE);
            shareVideoView.setVideoPath(videoPath);
            // Even the prepared callback goes through isFastClick, so playback doesn't start if
            // that returns true at that moment.
            shareVideoView.setOnPreparedListener(player -> {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                shareVideoView.start();
            });
            Runnable startVideo = shareVideoView::start;
            shareVideoView.setOnCompletionListener(new VideoCompletionListener(shareVideoView, startVideo));
            shareVideoView.setOnErrorListener(new VideoErrorDelegate(shareVideoView, startVideo));
            shareVideoView.setOnInfoListener(new VideoInfoDelegate(shareImageView));
            if (pendingVideoShare) {
                pendingVideoShare = false;
                app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(activity, videoPath, "AlderixHW");
            }
            activity.dismissMessageDialog();
        };
        // On failure the video stays hidden and a waiting share is dropped. The loading message is
        // still closed so the user isn't left waiting.
        Runnable onVideoFailed = () -> {
            videoPrepared = false;
            if (pendingVideoShare) {
                pendingVideoShare = false;
            }
            activity.dismissMessageDialog();
        };
        // The exporter is chosen by paintType: 0 free paint, 2 free color, 3 RalvaTix. Any other
        // value, including 1, uses the number-paint exporter.
        if (paintType == 0) {
            VideoExporter.generateFreePaintVideo(resourceName, new VideoExporter.Callback() {
                @Override
                public void onSuccess() {
                    onVideoReady.run();
                }

                @Override
                public void onFailure(int code) {
                    onVideoFailed.run();
                }
            });
        } else if (paintType == 2) {
            VideoExporter.generateFreeColorVideo(resourceName, new VideoExporter.Callback() {
                @Override
                public void onSuccess() {
                    onVideoReady.run();
                }

                @Override
                public void onFailure(int code) {
                    onVideoFailed.run();
                }
            });
        } else if (paintType == 3) {
            VideoExporter.generateRalvaTixVideo(resourceName, new VideoExporter.Callback() {
                @Override
                public void onSuccess() {
                    onVideoReady.run();
                }

                @Override
                public void onFailure(int code) {
                    onVideoFailed.run();
                }
            });
        } else {
            VideoExporter.generateNumberPaintVideo(resourceName, new VideoExporter.Callback() {
                @Override
                public void onSuccess() {
                    onVideoReady.run();
                }

                @Override
                public void onFailure(int code) {
                    onVideoFailed.run();
                }
            });
        }
        Button shareImageBtn = view.findViewById(R.id.share_img_btn);
        Button shareVideoBtn = view.findViewById(R.id.share_video_btn);
        // Paths containing "cameras" get no share-video button. An empty path keeps the button.
        if (!TextUtils.isEmpty(videoPath) && videoPath.contains("cameras")) {
            shareVideoBtn.setVisibility(View.GONE);
        }
        shareImageBtn.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (onShareImage != null) {
                onShareImage.onClick(v);
            }
        });
        shareVideoBtn.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            // If the video is ready, it is shared now. If not, a loading message is shown and the
            // flag is set, so onVideoReady shares it later or onVideoFailed clears it. The
            // external listener runs in both cases.
            if (videoPrepared) {
                pendingVideoShare = false;
                app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(activity, videoPath, "AlderixHW");
            } else {
                // share once the video has been generated
                activity.showMessageDialog(activity.getString(R.string.loading_video_str));
                pendingVideoShare = true;
            }
            if (onShareVideo != null) {
                onShareVideo.onClick(v);
            }
        });
        Button photoEditBtn = view.findViewById(R.id.share_photo_edit_btn);
        photoEditBtn.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        // Visible only when showEdit is true. It closes the sheet and hands the image path and
        // paint type to openPaintMore.
        photoEditBtn.setOnClickListener(v -> {
            dialog.dismiss();
            app.color.art.studio.core.modules.util.common.AppUtils.openPaintMore(activity, imagePath, paintType);
        });
        show2();
    }

    /**
     * Charges 20 coins per unit. With enough coins it adds the units to the stored add-time
     * counter, which starts from 3 when unset, and runs the action. For example, buying 2 units
     * from an empty counter with 50 coins leaves 10 coins and stores 5. It dismisses whatever the
     * outcome.
     */
    public final void spendCoinsForAddTime(Activity activity, int number, Runnable addTimeAction) {
        int coin = CoinManager.getInstance().getCoins();
        int spendCoin = number * 20;
        if (coin >= spendCoin) {
            CoinManager.getInstance().spendCoins(spendCoin);
            SharedPrefs.applyInt("sp_filename_timing_paint", "sp_key_timing_paint_add_time_tip_count", SharedPrefs.getInt("sp_filename_timing_paint", "sp_key_timing_paint_add_time_tip_count", 3) + number);
            if (addTimeAction != null) {
                addTimeAction.run();
            }
        } else {
            // Without enough coins nothing is spent and the action doesn't run. The static
            // coinNotEnough flag on TimingPaintActivity is set for that screen to read.
            Toast.makeText(activity, R.string.task_center_coin_not_enough_str, Toast.LENGTH_LONG).show();
            TimingPaintActivity.coinNotEnough = true;
        }
        dismiss();
    }

    /**
     * Same pricing as add-time: 20 coins per unit. This always writes the timing-paint bulb count,
     * with the same default of 2 as spendCoinsForBulbTipNumber and the timing screen.
     */
    public final void spendCoinsForBulbTip(Activity activity, int number, Runnable addTimeAction) {
        int coin = CoinManager.getInstance().getCoins();
        int spendCoin = number * 20;
        boolean isNumberPaint = activity instanceof NumberPaintActivity;
        if (coin >= spendCoin) {
            CoinManager.getInstance().spendCoins(spendCoin);
            // Starting from the unset default of 2, a first purchase of 5 units stores 7, and a
            // second purchase of 5 stores 12.
            SharedPrefs.applyInt("sp_filename_timing_paint", "sp_key_timing_paint_bulb_tip_count", SharedPrefs.getInt("sp_filename_timing_paint", "sp_key_timing_paint_bulb_tip_count", 2) + number);
            if (addTimeAction != null) {
                addTimeAction.run();
            }
        } else {
            Toast.makeText(activity, R.string.task_center_coin_not_enough_str, Toast.LENGTH_LONG).show();
            TimingPaintActivity.coinNotEnough = true;
        }
        dismiss();
    }

    /**
     * Marks the day-7 card as selected by recolouring its border and inner cards and hiding its
     * title. bonusView is shown only when it is given.
     */
    public static void highlightDayBonus7(View view, View bonusView) {
        CardView borderLayout = view.findViewById(R.id.border_layout_day7);
        borderLayout.setCardBackgroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.daily_bonus_item_border_selected_bg_col));
        CardView innerLayout = view.findViewById(R.id.inner_layout_day7);
        innerLayout.setCardBackgroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.daily_bonus_item_selected_bg_col));
        view.findViewById(R.id.tv_title_day7).setVisibility(View.GONE);
        if (bonusView != null) {
            bonusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finished-paint dialog. It shows the saved image and loops the matching .mp4 next to it, and
     * offers share, save-to-gallery, repaint and delete. Repaint and delete each open a confirm
     * panel first. requestCode selects which paint screen a repaint starts and which files are
     * deleted.
     */
    public void showPaintFinishedDialog(BaseActivity activity, ResourceItem paint, String paintPath, int requestCode) {
        dialog.setCancelable(false);
        View inflate = View.inflate(context, R.layout.dialog_number_paint_finished_lay, null);
        dialog.setContentView(inflate);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.cancel();
                return true;
            }
            return false;
        });
        ImageView shareImageView = inflate.findViewById(R.id.share_img_iv);
        RequestOptions transformation = RequestOptions.bitmapTransform(new RoundedCorners(BaseApplication.instance.getResources().getDimensionPixelSize(R.dimen.dialog_img_round_corner_radius_dim)));
        RequestBuilder<Bitmap> target = AppUtils.getRequestManagerForContext(shareImageView.getContext()).asBitmap().load(paintPath);
        target.placeholder(R.drawable.loading_corner_bg_shp).error(R.drawable.loading_corner_bg_shp).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(transformation).into(shareImageView);
        String videoPath = "";
        TextureVideoView shareVideoView = inflate.findViewById(R.id.share_video_view);
        // The video path is the image path with its extension swapped. For example, art/x_1.png
        // becomes art/x_1.mp4. A path with no dot, or an empty one, leaves videoPath empty.
        if (!TextUtils.isEmpty(paintPath) && paintPath.contains(".")) {
            videoPath = paintPath.substring(0, paintPath.lastIndexOf(".")) + ".mp4";
        }
        shareVideoView.setVisibility(View.VISIBLE);
        shareVideoView.setVideoPath(videoPath);
        shareVideoView.setOnPreparedListener(new VideoPreparedListener(shareVideoView));
        Runnable startVideo = shareVideoView::start;
        VideoCompletionDelayer videoCompletionDelayer = new VideoCompletionDelayer(shareVideoView, startVideo);
        shareVideoView.setOnCompletionListener(videoCompletionDelayer);
        shareVideoView.setOnErrorListener(new VideoErrorHandler(shareVideoView, startVideo));
        shareVideoView.setOnInfoListener(new VideoInfoHandler(shareImageView));
        (inflate.findViewById(R.id.share_close_iv)).setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            dialog.dismiss();
            showCloseInterstitialAds((Context) activity);
        });

        Button shareImageBtn = inflate.findViewById(R.id.share_img_btn);
        Button shareVideoBtn = inflate.findViewById(R.id.share_video_btn);
        shareImageBtn.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(activity, paintPath, "AlderixHW");
        });
        String finalVideoPath = videoPath;
        shareVideoBtn.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(activity, finalVideoPath, "AlderixHW");
        });

        TextView savePhotoBtnTv = inflate.findViewById(R.id.save_img_btn_tv);
        savePhotoBtnTv.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            PaintSaver.saveToGallery(activity, paintPath, false);
        });
        TextView saveVideoBtnTv = inflate.findViewById(R.id.save_video_btn_tv);
        saveVideoBtnTv.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            PaintSaver.saveToGallery(activity, finalVideoPath, true);
        });

        // The repaint and delete options don't act at once. ShowViewOnClick reveals a confirm
        // panel, and HideViewOnClick on its cancel button hides it again.
        View restartLayout = inflate.findViewById(R.id.rl_restart);
        TextView repaintTitleTv = inflate.findViewById(R.id.repaint_title_tv);
        repaintTitleTv.setText(activity.getString(R.string.common_text_repaint_str) + "?");

        TextView restartCancelBtn = inflate.findViewById(R.id.tv_restart_cancel);
        restartCancelBtn.setOnClickListener(new HideViewOnClick(restartLayout));
        TextView restartOkBtn = inflate.findViewById(R.id.tv_restart_ok);
        restartOkBtn.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            // Request codes 0 and 2 restart free painting with that code. Code 1 restarts number
            // painting and code 3 restarts RalvaTix. Any other code starts nothing but still
            // dismisses.
            if (requestCode != 0 && requestCode != 2) {
                if (requestCode == 1) {
                    app.color.art.studio.core.modules.util.common.AppUtils.startNumberPaint(activity, paint, true);
                } else if (requestCode == 3) {
                    app.color.art.studio.core.modules.util.common.AppUtils.startRalvaTix(activity, paint, true);
                }
            } else {
                app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint(activity, paint, requestCode, true);
            }
            dialog.dismiss();
        });
        TextView repaintTv = inflate.findViewById(R.id.repaint_tv);
        repaintTv.setOnClickListener(new ShowViewOnClick(restartLayout));

        View deleteLayout = inflate.findViewById(R.id.rl_delete);
        TextView deleteTitle = inflate.findViewById(R.id.delete_title_tv);
        deleteTitle.setText(activity.getString(R.string.common_text_delete_str) + "?");
        TextView deleteCancelBtn = inflate.findViewById(R.id.tv_delete_cancel);
        deleteCancelBtn.setOnClickListener(new HideViewOnClick(deleteLayout));
        TextView deleteOkBtn = inflate.findViewById(R.id.tv_delete_ok);
        deleteOkBtn.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            // Deletes the files for this paint and request code and then closes. The dialog is not
            // rebuilt.
            BitmapHelper.deletePaintFiles(paint, requestCode);
            dialog.dismiss();
        });
        TextView deleteTv = inflate.findViewById(R.id.delete_tv);
        deleteTv.setOnClickListener(new ShowViewOnClick(deleteLayout));

        show2();
    }

    /**
     * Opens the task center in a new instance before dismissing this dialog, so the new one is
     * already showing.
     */
    public void onTaskCenterClick(Activity activity, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        new DialogFactory(activity, true).showTaskCenterDialog(activity);
        dialog.dismiss();
    }

    /**
     * Shown when no saved work exists for the chosen type. It offers free color for every
     * resource, plus a number or timing button only when the file name is in one of those
     * categories.
     */
    public void showNoPaintedDialog(Activity activity, ResourceItem paint) {
        dialog.setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_no_painted_lay, null);
        dialog.setContentView(view);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.cancel();
                return true;
            }
            return false;
        });
        ImageView icon = view.findViewById(R.id.img_iv);
        String filename = paint.path;
        String thumbPath = app.color.art.studio.core.modules.util.common.AppUtils.getSvgPreviewPath(filename);
        RequestOptions modifier = RequestOptions.bitmapTransform(new RoundedCorners(activity.getResources().getDimensionPixelSize(R.dimen.dialog_img_round_corner_radius_dim)));
        // Unlike the saved-art previews, this preview is cached on disk.
        RequestBuilder imageRequestBuilder = Glide.with(activity).load(thumbPath).placeholder(R.drawable.loading_corner_bg_shp).error(R.drawable.loading_corner_bg_shp).diskCacheStrategy(DiskCacheStrategy.ALL).apply(modifier);
        imageRequestBuilder.into(icon);
        Button paintBtn = view.findViewById(R.id.number_or_timing_color_btn);
        boolean startNumberPaint = app.color.art.studio.core.modules.util.common.AppUtils.isPaintCategoryOne(filename);
        boolean startRalvaTix = app.color.art.studio.core.modules.util.common.AppUtils.isPaintCategoryTwo(filename);
        // Category one gets the number-color label. Category two gets the timing label and its own
        // background. For a file in neither category the button is hidden and its click handler
        // never fires.
        if (startNumberPaint) {
            paintBtn.setVisibility(View.VISIBLE);
            paintBtn.setText(activity.getString(R.string.common_text_number_color_str));
        } else if (startRalvaTix) {
            paintBtn.setVisibility(View.VISIBLE);
            paintBtn.setText(activity.getString(R.string.common_text_timing_color_str));
            paintBtn.setBackgroundResource(R.drawable.dialog_button_timing_color_bg_sel);
        } else {
            paintBtn.setVisibility(View.GONE);
        }
        paintBtn.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (startNumberPaint) {
                app.color.art.studio.core.modules.util.common.AppUtils.openNumberPaint(activity, paint);
            } else if (startRalvaTix) {
                app.color.art.studio.core.modules.util.common.AppUtils.openRalvaTix(activity, paint);
            }
            dialog.dismiss();
        });
        Button freePaintBtn = view.findViewById(R.id.free_color_btn);
        // Free color always starts with type 2 and without the restart flag.
        freePaintBtn.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint(activity, paint, 2, false);
            dialog.dismiss();
        });
        view.findViewById(R.id.close_iv).setOnClickListener(v -> {
            dialog.dismiss();
            showCloseInterstitialAds((Context) activity);
        });
        show2();
    }

    /**
     * Dialog for a resource with saved work. It works out which saved image to preview, then
     * offers switching to the other paint family, continuing, repainting or deleting. paintType -1
     * means the type is read from the last-paint preference.
     */
    public final void showPaintedDialog(Activity activity, ResourceItem paint, int paintType) {
        int type = paintType;
        dialog.setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_painted_lay, null);
        dialog.setContentView(view);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.cancel();
                return true;
            }
            return false;
        });
        ImageView preview = view.findViewById(R.id.img_iv);
        String filename = paint.path;
        String imagePath;
        // If no last type was stored, it defaults to 2, the free-color index.
        if (paintType == -1) {
            // -1 means: reopen the last painted type
            type = SharedPrefs.getInt("sp_filename_last_paint", filename, 2);
            imagePath = BitmapHelper.getMyArtPath() + "/" + app.color.art.studio.core.modules.util.common.AppUtils.appendPaintIndex(filename, type) + ".png";
        } else {
            imagePath = BitmapHelper.getMyArtPath() + "/" + app.color.art.studio.core.modules.util.common.AppUtils.appendPaintIndex(filename, paintType) + ".png";
        }
        // Fallback when the chosen image is missing. For type 1 or 3 it tries index 2 and then
        // index 0, and keeps index 0 even if that file is also missing. For type 0 or 2 it
        // switches to 1 for category-one files and to 3 for others. For example, a missing type 3
        // image with an existing _2 file previews _2. type itself is not changed.
        if (!FileUtils.fileExists(imagePath)) {
            if (type != 0 && type != 2) {
                imagePath = BitmapHelper.getMyArtPath() + "/" + app.color.art.studio.core.modules.util.common.AppUtils.appendPaintIndex(filename, 2) + ".png";
                if (!FileUtils.fileExists(imagePath)) {
                    imagePath = BitmapHelper.getMyArtPath() + "/" + app.color.art.studio.core.modules.util.common.AppUtils.appendPaintIndex(filename, 0) + ".png";
                }
            } else {
                boolean numberPaint = app.color.art.studio.core.modules.util.common.AppUtils.isPaintCategoryOne(filename);
                imagePath = BitmapHelper.getMyArtPath() + "/" + app.color.art.studio.core.modules.util.common.AppUtils.appendPaintIndex(filename, numberPaint ? 1 : 3) + ".png";
            }
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(BaseApplication.instance.getResources().getDimensionPixelSize(R.dimen.dialog_img_round_corner_radius_dim)));
        AppUtils.getRequestManagerForContext(preview.getContext()).load(imagePath).placeholder(R.drawable.loading_corner_bg_shp)
                .error(R.drawable.loading_corner_bg_shp).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(options).into(preview);
        Button paintTypeBtn = view.findViewById(R.id.paint_type_btn);
        boolean isNumberPaint = app.color.art.studio.core.modules.util.common.AppUtils.isPaintCategoryOne(filename);
        boolean isRalvaTix = app.color.art.studio.core.modules.util.common.AppUtils.isPaintCategoryTwo(filename);
        // finalType is an effectively-final copy of type for the lambdas. The continue and restart
        // handlers also get the original paintType as requestCode, so that value is -1 when the
        // type was looked up.
        int finalType = type;
        if (!isNumberPaint && !isRalvaTix) {
            paintTypeBtn.setVisibility(View.GONE);
        } else {
            paintTypeBtn.setVisibility(View.VISIBLE);
            // The button offers the other family: free color when the current type is 1 or 3, and
            // number or timing color when it is 0 or 2.
            if (type != 0 && type != 2) {
                paintTypeBtn.setText(R.string.common_text_free_color_str);
            } else if (isNumberPaint) {
                paintTypeBtn.setText(R.string.common_text_number_color_str);
            } else if (isRalvaTix) {
                paintTypeBtn.setText(R.string.common_text_timing_color_str);
            }
            paintTypeBtn.setOnClickListener(v -> onPaintTypeClick(finalType, isNumberPaint, activity, paint, isRalvaTix, v));
        }
        ((Button) view.findViewById(R.id.continue_btn)).setOnClickListener(v -> onContinueClick(finalType, activity, paint, paintType, isNumberPaint, isRalvaTix, v));
        View restartLayout = view.findViewById(R.id.rl_restart);
        ((TextView) view.findViewById(R.id.repaint_title_tv))
                .setText(activity.getString(R.string.common_text_repaint_str) + "?");
        ((TextView) view.findViewById(R.id.tv_restart_cancel)).setOnClickListener(new HideViewOnClick(restartLayout));
        ((TextView) view.findViewById(R.id.tv_restart_ok)).setOnClickListener(v -> onRestartOkClick(finalType, paintType, activity, paint, isNumberPaint, isRalvaTix, v));
        ((TextView) view.findViewById(R.id.repaint_tv)).setOnClickListener(new ShowViewOnClick(restartLayout));
        View deleteLayout = view.findViewById(R.id.rl_delete);
        ((TextView) view.findViewById(R.id.delete_title_tv))
                .setText(activity.getString(R.string.common_text_delete_str) + "?");
        ((TextView) view.findViewById(R.id.tv_delete_cancel)).setOnClickListener(new HideViewOnClick(deleteLayout));
        ((TextView) view.findViewById(R.id.tv_delete_ok)).setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            // Deletion uses the original paintType argument, which is -1 when the type was looked
            // up, not the resolved type.
            BitmapHelper.deletePaintFiles(paint, paintType);
            dialog.dismiss();
        });
        ((TextView) view.findViewById(R.id.delete_tv)).setOnClickListener(new ShowViewOnClick(deleteLayout));
        ((ImageView) view.findViewById(R.id.close_iv)).setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            dialog.dismiss();
            showCloseInterstitialAds((Context) activity);
        });
        show2();
    }

    /**
     * Switches families. From free types 0 or 2 it opens number paint or RalvaTix by category, and
     * from the other types it starts free color with type 2. The dialog is dismissed in every
     * case, even when a free type has neither category and nothing opens.
     */
    public void onPaintTypeClick(int paintType, boolean isNumberPaint, Activity activity, ResourceItem paint, boolean isRalvaTix, View clickedView) {
        if (paintType == 0 || paintType == 2) {
            if (isNumberPaint) {
                app.color.art.studio.core.modules.util.common.AppUtils.openNumberPaint(activity, paint);
            } else if (isRalvaTix) {
                app.color.art.studio.core.modules.util.common.AppUtils.openRalvaTix(activity, paint);
            }
        } else {
            app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint(activity, paint, 2, false);
        }
        dialog.dismiss();
    }

    /**
     * Resumes the current work without restarting. Free types start free paint with requestCode,
     * and other types open the category's screen. There is no fast-click check here.
     */
    public void onContinueClick(int paintType, Activity activity, ResourceItem paint, int requestCode, boolean isNumberPaint, boolean isRalvaTix, View clickedView) {
        if (paintType == 0 || paintType == 2) {
            app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint(activity, paint, requestCode, false);
        } else if (isNumberPaint) {
            app.color.art.studio.core.modules.util.common.AppUtils.openNumberPaint(activity, paint);
        } else if (isRalvaTix) {
            app.color.art.studio.core.modules.util.common.AppUtils.openRalvaTix(activity, paint);
        }
        dialog.dismiss();
    }

    /**
     * Restarts from scratch with the restart flag set to true. Free paint is used when the
     * resolved type is 0 or the original argument is 2. Otherwise the category picks number paint
     * or RalvaTix. If none applies, it only dismisses.
     */
    public void onRestartOkClick(int paintType, int requestCode, Activity activity, ResourceItem paint, boolean isNumberPaint, boolean isRalvaTix, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (paintType == 0 || requestCode == 2) {
            app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint(activity, paint, requestCode, true);
        } else if (isNumberPaint) {
            app.color.art.studio.core.modules.util.common.AppUtils.startNumberPaint(activity, paint, true);
        } else if (isRalvaTix) {
            app.color.art.studio.core.modules.util.common.AppUtils.startRalvaTix(activity, paint, true);
        }
        dialog.dismiss();
    }

    /**
     * If the chosen language already matches the locale, the code is only saved and the dialog
     * closes. Otherwise the language is applied, saved and logged, and the app restarts.
     */
    public void onLanguageSelected(List<LanguageItem> languages, Context context, View view, int position, String label, String name, int index) {
        int languageCode = languages.get(position).languageCode;
        if (AppUtils.isLocaleMatch(context, languageCode)) {
            SharedPrefs.applyDefaultInt("sp_key_language_code", languageCode);
            dismiss();
        } else {
            AppUtils.setAppLanguage(context, languageCode);
            SharedPrefs.applyDefaultInt("sp_key_language_code", languageCode);
            String[] params = {"LanguageTitle", languages.get(position).title};
            AppUtils.logFlurryEvent("App_MultiLanguage_Page_Item_Click", params);
            AppUtils.logAnalyticsEvent("App_MultiLanguage_Page_Item_Click", params);
            if (context != null) {
                // NEW_TASK with CLEAR_TASK replaces the whole back stack with a fresh
                // MainActivity, so every screen is rebuilt in the new language. GdprManager.init
                // runs before the restart, and overridePendingTransition(0, 0) removes the switch
                // animation when the context is an activity.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                GdprManager.init();
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        }
    }

    /**
     * Dismisses first and then offers an interstitial for the given context, not the clicked
     * view's.
     */
    public void onCloseClick(Context context, View clickedView) {
        dialog.dismiss();
        showCloseInterstitialAds(context);
    }

    /**
     * Full-screen task list. It shows the live coin balance, and each task is marked done or, when
     * tapped, leads to the screen that completes it. The coin listener added to CoinManager is
     * removed in the task branches below that leave the dialog.
     */
    public void showTaskCenterDialog(Activity activity) {
        dialog.setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_task_center_fullscreen_lay, null);
        dialog.setContentView(view);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.cancel();
                return true;
            }
            return false;
        });
        TextView titleView = view.findViewById(R.id.task_card_title);
        // On screens at most 1920 pixels tall the card title is held to one line.
        if (ScreenUtils.getScreenHeight() <= 1920) {
            titleView.setLines(1);
        }
        TextView coinView = view.findViewById(R.id.tv_common_coin);
        if (coinView != null) {
            coinView.setText(String.valueOf(CoinManager.getInstance().getCoins()));
        }
        // Each coin change posts a balance refresh to the view, so the label keeps up while
        // rewards are granted.
        CoinListener coinListener = () -> view.post(() -> {
            if (coinView != null) {
                coinView.setText(String.valueOf(CoinManager.getInstance().getCoins()));
            }
        });
        CoinManager.getInstance().listeners.add(coinListener);
        view.findViewById(R.id.img_close).setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            dialog.dismiss();
            showCloseInterstitialAds(activity);
        });
        TaskItemView rewardVideo = view.findViewById(R.id.reward_video_item_view);
        View reward_viewv = view.findViewById(R.id.reward_video_divider_v);
        // The reward task is listed only for an ads activity whose reward has loaded. Otherwise
        // the task and its divider are removed from the layout.
        if (activity instanceof FCBaseAdsActivity && ((FCBaseAdsActivity) activity).rewardLoaded) {
            rewardVideo.setVisibility(View.VISIBLE);
            reward_viewv.setVisibility(View.VISIBLE);
            rewardVideo.setDone(AppUtils.isTaskDone("RewardVideo"));
            rewardVideo.setOnClickListener(v -> {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (AppUtils.isTaskDone("RewardVideo")) {

                    Toast.makeText(BaseApplication.instance, v.getContext().getString(R.string.task_has_done_str), Toast.LENGTH_LONG).show();

                } else {
                    ((FCBaseAdsActivity) activity).showRewardVideo(() -> ThreadUtils.mainHandler.post(() -> {
                        // Runs on the main handler after the reward. It marks the task done,
                        // updates the item, and closes the dialog and unregisters the coin
                        // listener. The failure path does the same without marking the task.
                        AppUtils.markTaskDone("RewardVideo", true);
                        rewardVideo.setDone(true);
                        dialog.dismiss();
                        CoinManager.getInstance().listeners.remove(coinListener);
                    }), () -> ThreadUtils.mainHandler.post(() -> {
                        AppUtils.showLoadFailedToast(activity);
                        dialog.dismiss();
                        CoinManager.getInstance().listeners.remove(coinListener);
                    }), true);

                }
            });

        } else {
            rewardVideo.setVisibility(View.GONE);
            reward_viewv.setVisibility(View.GONE);
        }

        TaskItemView colorOneFreePics = view.findViewById(R.id.color_one_pics_item_view);
        colorOneFreePics.setDone(AppUtils.isTaskDone("ColorOneFreePic"));
        colorOneFreePics.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (AppUtils.isTaskDone("ColorOneFreePic")) {

                Toast.makeText(BaseApplication.instance, v.getContext().getString(R.string.task_has_done_str), Toast.LENGTH_LONG).show();

            } else {
                // Starts free color with type 2 on the captured paint. The host context is assumed
                // to be an Activity.
                app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint((Activity) colorOneFreePics.getContext(), CaptureHolder.getInstance().getCapturedPaint(), 2, false);
                dialog.dismiss();
                CoinManager.getInstance().listeners.remove(coinListener);
            }
        });

        TaskItemView savePics = view.findViewById(R.id.color_save_pics_item_view);
        savePics.setDone(AppUtils.isTaskDone("SaveOnePic"));
        savePics.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (AppUtils.isTaskDone("SaveOnePic")) {

                Toast.makeText(BaseApplication.instance, v.getContext().getString(R.string.task_has_done_str), Toast.LENGTH_LONG).show();

            } else {
                app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint((Activity) colorOneFreePics.getContext(), CaptureHolder.getInstance().getCapturedPaint(), 2, false);
                dialog.dismiss();
                CoinManager.getInstance().listeners.remove(coinListener);
            }
        });
        TaskItemView colorOneNumberPics = view.findViewById(R.id.number_color_one_pic_item_view);
        colorOneNumberPics.setDone(AppUtils.isTaskDone("ColorOneNumberPic"));
        colorOneNumberPics.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (AppUtils.isTaskDone("ColorOneNumberPic")) {

                Toast.makeText(BaseApplication.instance, v.getContext().getString(R.string.task_has_done_str), Toast.LENGTH_LONG).show();

            } else {
                // Collects every category-one file in each asset folder of ShopConfig.categories
                // and opens a random one. If listing throws or nothing is found, nextInt(0)
                // throws, the catch prints it, and randomPaint stays null when passed to
                // openNumberPaint.
                Activity hostActivity = (Activity) colorOneFreePics.getContext();
                ResourceItem randomPaint = null;
                // pick a random number paint from the bundled assets
                try {
                    ArrayList<ResourceItem> paints = new ArrayList<>();
                    for (String dir : ShopConfig.categories) {
                        String[] files = BaseApplication.instance.getAssets().list(dir);
                        if (files != null && files.length > 0) {
                            ArrayList<String> fileList = new ArrayList<>(Arrays.asList(files));
                            ArrayList<ResourceItem> numberPaints = new ArrayList<>();
                            for (String file : fileList) {
                                if (app.color.art.studio.core.modules.util.common.AppUtils.isPaintCategoryOne(app.color.art.studio.core.modules.util.common.AppUtils.getPaintId(file))) {
                                    numberPaints.add(new ResourceItem(file, dir));
                                }
                            }
                            if (numberPaints.size() > 0) {
                                paints.addAll(numberPaints);
                            }
                        }
                    }
                    randomPaint = paints.get(new Random().nextInt(paints.size()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app.color.art.studio.core.modules.util.common.AppUtils.openNumberPaint(hostActivity, randomPaint);
                dialog.dismiss();
                CoinManager.getInstance().listeners.remove(coinListener);
            }
        });
        TaskItemView colorSharePics = view.findViewById(R.id.color_share_pic_item_view);
        colorSharePics.setDone(AppUtils.isTaskDone("ShareOnePic"));
        colorSharePics.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (AppUtils.isTaskDone("ShareOnePic")) {

                Toast.makeText(BaseApplication.instance, v.getContext().getString(R.string.task_has_done_str), Toast.LENGTH_LONG).show();

            } else {
                // The view's context must be MainActivity for this cast to succeed. Page 2 of its
                // pager is selected when the pager exists.
                ViewPager viewPager = ((MainActivity) v.getContext()).viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
                dialog.dismiss();
                CoinManager.getInstance().listeners.remove(coinListener);
            }
        });
        TaskItemView colorShareVideo = view.findViewById(R.id.color_share_video_item_view);
        colorShareVideo.setDone(AppUtils.isTaskDone("ShareOneVideo"));
        colorShareVideo.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (AppUtils.isTaskDone("ShareOneVideo")) {

                Toast.makeText(BaseApplication.instance, v.getContext().getString(R.string.task_has_done_str), Toast.LENGTH_LONG).show();

            } else {
                ViewPager viewPager = ((MainActivity) v.getContext()).viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
                dialog.dismiss();
                CoinManager.getInstance().listeners.remove(coinListener);
            }
        });
        show2();
    }

    /**
     * Shop for bulb tips. The six items buy 1, 2, 5, 10, 20 and 50 tips, costing 20, 40, 100, 200,
     * 400 and 1000 coins. Number paint uses spendCoinsForBulbTipNumber, and everything else uses
     * spendCoinsForBulbTip, which always writes the timing counter. Both dismiss, which fires the
     * supplied dismiss listener.
     */
    public void showBulbTipsDialog(Activity activity, Runnable addTipAction, DialogInterface.OnDismissListener onDismissListener, boolean isNumberPaint) {
        dialog.setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_bulb_tip_fullscreen_lay, null);
        dialog.setContentView(view);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.cancel();
                return true;
            }
            return false;
        });
        // The caller's dismiss listener runs on every close path here, including purchases, since
        // both spend methods dismiss.
        dialog.setOnDismissListener(onDismissListener);
        TextView coinView = view.findViewById(R.id.tv_common_coin);
        if (coinView != null) {
            coinView.setText(String.valueOf(CoinManager.getInstance().getCoins()));
        }
        CoinListener coinListener = () -> view.post(() -> {
            if (coinView != null) {
                coinView.setText(String.valueOf(CoinManager.getInstance().getCoins()));
            }
        });
        // This coin listener is added on show. No path in this method removes it.
        CoinManager.getInstance().listeners.add(coinListener);
        view.findViewById(R.id.img_close).setOnClickListener(v -> {
            dialog.dismiss();
            String[] params = {"Type", isNumberPaint ? "NumberPaint_Close" : "RalvaTix_Close"};
            AppUtils.logFlurryEvent("App_BulbTip_Dialog_Click", params);
            AppUtils.logAnalyticsEvent("App_BulbTip_Dialog_Click", params);
        });

        // One tip costs 20 coins. The click is logged with a label for the paint family, whatever
        // the outcome.
        BulbTipsItemView bulbTipsItemView = view.findViewById(R.id.bulb_tips_item_1_view);
        bulbTipsItemView.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (isNumberPaint) {
                spendCoinsForBulbTipNumber(activity, 1, addTipAction);
            } else {
                spendCoinsForBulbTip(activity, 1, addTipAction);
            }
            String[] params = {"Type", isNumberPaint ? "NumberPaint_BulbTip1" : "RalvaTix_BulbTip1"};
            AppUtils.logFlurryEvent("App_BulbTip_Dialog_Click", params);
            AppUtils.logAnalyticsEvent("App_BulbTip_Dialog_Click", params);
        });

        BulbTipsItemView bulbTipsItem2View = view.findViewById(R.id.bulb_tips_item_2_view);
        bulbTipsItem2View.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (isNumberPaint) {
                spendCoinsForBulbTipNumber(activity, 2, addTipAction);
            } else {
                spendCoinsForBulbTip(activity, 2, addTipAction);
            }
            String[] params = {"Type", isNumberPaint ? "NumberPaint_BulbTip2" : "RalvaTix_BulbTip2"};
            AppUtils.logFlurryEvent("App_BulbTip_Dialog_Click", params);
            AppUtils.logAnalyticsEvent("App_BulbTip_Dialog_Click", params);
        });

        BulbTipsItemView bulbTipsItem3View = view.findViewById(R.id.bulb_tips_item_3_view);
        bulbTipsItem3View.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (isNumberPaint) {
                spendCoinsForBulbTipNumber(activity, 5, addTipAction);
            } else {
                spendCoinsForBulbTip(activity, 5, addTipAction);
            }
            String[] params = {"Type", isNumberPaint ? "NumberPaint_BulbTip5" : "RalvaTix_BulbTip5"};
            AppUtils.logFlurryEvent("App_BulbTip_Dialog_Click", params);
            AppUtils.logAnalyticsEvent("App_BulbTip_Dialog_Click", params);
        });

        BulbTipsItemView bulbTipsItem4View = view.findViewById(R.id.bulb_tips_item_4_view);
        bulbTipsItem4View.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (isNumberPaint) {
                spendCoinsForBulbTipNumber(activity, 10, addTipAction);
            } else {
                spendCoinsForBulbTip(activity, 10, addTipAction);
            }
            String[] params = {"Type", isNumberPaint ? "NumberPaint_BulbTip10" : "RalvaTix_BulbTip10"};
            AppUtils.logFlurryEvent("App_BulbTip_Dialog_Click", params);
            AppUtils.logAnalyticsEvent("App_BulbTip_Dialog_Click", params);
        });

        BulbTipsItemView bulbTipsItem5View = view.findViewById(R.id.bulb_tips_item_5_view);
        bulbTipsItem5View.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (isNumberPaint) {
                spendCoinsForBulbTipNumber(activity, 20, addTipAction);
            } else {
                spendCoinsForBulbTip(activity, 20, addTipAction);
            }
            String[] params = {"Type", isNumberPaint ? "NumberPaint_BulbTip20" : "RalvaTix_BulbTip20"};
            AppUtils.logFlurryEvent("App_BulbTip_Dialog_Click", params);
            AppUtils.logAnalyticsEvent("App_BulbTip_Dialog_Click", params);
        });

        BulbTipsItemView bulbTipsItem6View = view.findViewById(R.id.bulb_tips_item_6_view);
        bulbTipsItem6View.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (isNumberPaint) {
                spendCoinsForBulbTipNumber(activity, 50, addTipAction);
            } else {
                spendCoinsForBulbTip(activity, 50, addTipAction);
            }
            String[] params = {"Type", isNumberPaint ? "NumberPaint_BulbTip50" : "RalvaTix_BulbTip50"};
            AppUtils.logFlurryEvent("App_BulbTip_Dialog_Click", params);
            AppUtils.logAnalyticsEvent("App_BulbTip_Dialog_Click", params);
        });
        show2();

    }

    /**
     * Has the same behaviour as onBackKeyPressed and cancelOnBackKey.
     */
    public static boolean onBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.cancel();
            return true;
        }
        return false;
    }

    /**
     * Has the same body as postCoinCount: a posted, null-guarded refresh of the balance label.
     */
    public static void refreshCoinCount(View view, TextView coinView) {
        view.post(() -> {
            if (coinView != null) {
                coinView.setText(String.valueOf(CoinManager.getInstance().getCoins()));
            }
        });
    }

    /**
     * Closes the add-time shop without buying and logs the close under the add-time-tip event.
     */
    public void onTimingAddTimeCloseClick(View clickedView) {
        dialog.dismiss();
        String[] params = {"Type", "Close"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
    }

    /**
     * One add-time unit costs 20 coins through spendCoinsForAddTime.
     */
    public void onTip1Click(Activity activity, Runnable addTimeAction, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        spendCoinsForAddTime(activity, 1, addTimeAction);
        String[] params = {"Type", "Tip1"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_AddTimeTip_Click", params);
    }

    /**
     * The action is required. It runs after dismiss and is logged as RestartGame.
     */
    public void onRestartGameClick(Runnable addTimeAction, View clickedView) {
        dismiss();
        addTimeAction.run();
        String[] params = {"Type", "RestartGame"};
        AppUtils.logFlurryEvent("App_RalvaTixActivity_Pause_Click", params);
        AppUtils.logAnalyticsEvent("App_RalvaTixActivity_Pause_Click", params);
    }

    /**
     * Charges 20 coins per tip. The preferences file and key depend on whether the host activity
     * is a NumberPaintActivity: number-paint and timing-paint counters each start from 2 when
     * unset. For example, 3 tips with 100 coins leaves 40 coins and stores 5. It dismisses
     * whatever the outcome.
     */
    public final void spendCoinsForBulbTipNumber(Activity activity, int number, Runnable addTimeAction) {
        int coin = CoinManager.getInstance().getCoins();
        int spendCoin = number * 20;
        boolean isNumberPaint = activity instanceof NumberPaintActivity;
        if (coin >= spendCoin) {
            CoinManager.getInstance().spendCoins(spendCoin);
            SharedPrefs.applyInt(isNumberPaint ? "sp_filename_number_paint" : "sp_filename_timing_paint", isNumberPaint ? "sp_key_number_paint_bulb_tip_count" : "sp_key_timing_paint_bulb_tip_count",
                    SharedPrefs.getInt(isNumberPaint ? "sp_filename_number_paint" : "sp_filename_timing_paint", isNumberPaint ? "sp_key_number_paint_bulb_tip_count" : "sp_key_timing_paint_bulb_tip_count", 2) + number);
            if (addTimeAction != null) {
                addTimeAction.run();
            }
        } else {
            Toast.makeText(activity, R.string.task_center_coin_not_enough_str, Toast.LENGTH_LONG).show();
            // The shortage flag is set only when the host is the timing paint screen.
            if (activity instanceof TimingPaintActivity) {
                TimingPaintActivity.coinNotEnough = true;
            }
        }
        dismiss();
    }

    /**
     * Full-screen share sheet with the same export-and-share handshake as showShareDialog. It also
     * sizes the image and the video to the screen and adds a save-image button. There is no
     * photo-edit button and no check that hides the share-video button.
     */
    public void showShareFullscreenDialog(BaseActivity activity, String imagePath, String resourceName, int paintType,
            View.OnClickListener onShareImage, View.OnClickListener onShareVideo) {
        dialog.setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_share_fullscreen_lay, null);
        dialog.setContentView(view);
        ImageView shareImageView = view.findViewById(R.id.share_img_iv);
        int screenHeight = ScreenUtils.getScreenHeight();
        // 9:16 frame filling the screen height
        shareImageView.getLayoutParams().width = (int) (screenHeight * 0.5625F);
        shareImageView.getLayoutParams().height = screenHeight;
        // Uses the item corner radius instead of the dialog corner radius used by the other
        // previews.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(BaseApplication.instance.getResources().getDimensionPixelSize(R.dimen.item_round_corner_radius)));
        (AppUtils.getRequestManagerForContext(shareImageView.getContext()).asBitmap().load(imagePath))
                .placeholder(R.drawable.loading_corner_bg_shp).error(R.drawable.loading_corner_bg_shp)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(options).into(shareImageView);
        TextureVideoView shareVideoView = view.findViewById(R.id.share_video_view);
        String videoPath = BitmapHelper.getPaintPath(resourceName, paintType);
        ((ImageView) view.findViewById(R.id.share_close_btn_iv)).setOnClickListener(v -> dialog.dismiss());
        Runnable onVideoReady = () -> {
            videoPrepared = true;
            shareVideoView.setVisibility(View.VISIBLE);
            shareVideoView.setVideoPath(videoPath);
            // The video view gets the same size as the image. For example, a screen 1920 pixels
            // tall gives 1080 by 1920.
            int height = ScreenUtils.getScreenHeight();
            shareVideoView.getLayoutParams().width = (int) (0.5625F * height);
            shareVideoView.getLayoutParams().height = height;
            shareVideoView.setOnPreparedListener(new VideoStartListener(shareVideoView));
            Runnable startVideo = shareVideoView::start;
            shareVideoView.setOnCompletionListener(new VideoCompletionListener2(shareVideoView, startVideo));
            shareVideoView.setOnErrorListener(new VideoErrorListener(shareVideoView, startVideo));
            shareVideoView.setOnInfoListener(new VideoInfoListener(shareImageView));
            if (pendingVideoShare) {
                pendingVideoShare = false;
                app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(activity, videoPath, "AlderixHW");
            }
            activity.dismissMessageDialog();
        };
        Runnable onVideoFailed = () -> {
            videoPrepared = false;
            if (pendingVideoShare) {
                pendingVideoShare = false;
            }
            activity.dismissMessageDialog();
        };
        if (paintType == 0) {
            VideoExporter.generateFreePaintVideo(resourceName, new VideoExporter.Callback() {
                @Override
                public void onSuccess() {
                    onVideoReady.run();
                }

                @Override
                public void onFailure(int code) {
                    onVideoFailed.run();
                }
            });
        } else if (paintType == 2) {
            VideoExporter.generateFreeColorVideo(resourceName, new VideoExporter.Callback() {
                @Override
                public void onSuccess() {
                    onVideoReady.run();
                }

                @Override
                public void onFailure(int code) {
                    onVideoFailed.run();
                }
            });
        } else if (paintType == 3) {
            VideoExporter.generateRalvaTixVideo(resourceName, new VideoExporter.Callback() {
                @Override
                public void onSuccess() {
                    onVideoReady.run();
                }

                @Override
                public void onFailure(int code) {
                    onVideoFailed.run();
                }
            });
        } else {
            VideoExporter.generateNumberPaintVideo(resourceName, new VideoExporter.Callback() {
                @Override
                public void onSuccess() {
                    onVideoReady.run();
                }

                @Override
                public void onFailure(int code) {
                    onVideoFailed.run();
                }
            });
        }
        ImageView shareImageBtn = view.findViewById(R.id.share_img_btn_iv);
        ImageView shareVideoBtn = view.findViewById(R.id.share_video_btn_iv);
        ImageView saveImageBtn = view.findViewById(R.id.save_img_btn_iv);
        shareImageBtn.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (onShareImage != null) {
                onShareImage.onClick(v);
            }
        });
        shareVideoBtn.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (videoPrepared) {
                pendingVideoShare = false;
                app.color.art.studio.core.modules.util.common.AppUtils.shareMedia(activity, videoPath, "AlderixHW");
            } else {
                // share once the video has been generated
                activity.showMessageDialog(activity.getString(R.string.loading_video_str));
                pendingVideoShare = true;
            }
            if (onShareVideo != null) {
                onShareVideo.onClick(v);
            }
        });
        // Shows a saving message and then saves the original image path to the gallery. This
        // method does not close that message.
        saveImageBtn.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            activity.showMessageDialog(activity.getString(R.string.save_pics_message_str));
            PaintSaver.saveToGallery(activity, imagePath, false);
        });
        show2();
    }

    /**
     * Has the same body as replayVideoOnError: cancel the queued start, reset, restart, and report
     * the error as handled.
     */
    public static boolean replayVideo(TextureVideoView view, Runnable startAction, MediaPlayer player, int what, int extra) {
        view.removeCallbacks(startAction);
        view.resetPlayback();
        view.start();
        return true;
    }

    /**
     * Hides the cover when the info code is the rendering start (3). Every code returns true.
     */
    public static boolean hideCoverOnRender(ImageView view, MediaPlayer player, int what, int extra) {
        if (what == 3) {
            view.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * Size is given in sp (unit 2). Each button maps to the next size down in SizeConfig: huge
     * uses largeSize, large uses mediumSize, middle uses smallSize and small uses tinySize.
     * Unknown ids change nothing.
     */
    public static void onTextSizeChecked(EditText editText, RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.huge:
                editText.setTextSize(2, SizeConfig.getInstance().largeSize);
                break;
            case R.id.large:
                editText.setTextSize(2, SizeConfig.getInstance().mediumSize);
                break;
            case R.id.middle:
                editText.setTextSize(2, SizeConfig.getInstance().smallSize);
                break;
            case R.id.small:
                editText.setTextSize(2, SizeConfig.getInstance().tinySize);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the typed text to the container as a draggable view when it isn't blank. Text of only
     * spaces, or no text, just closes the dialog.
     */
    public void insertDraggedText(EditText editText, TextDropTarget textContainer, View clickedView) {
        if (!editText.getText().toString().trim().isEmpty()) {
            dismiss();
            String text = editText.getText().toString();
            int textColor = editText.getCurrentTextColor();
            // getTextSize returns pixels, so the new view uses unit 0 (pixels) to keep the same
            // size. Style 1 is bold, and the -2 layout values mean wrap content.
            int textSize = (int) editText.getTextSize();
            DraggedTextView textView = new DraggedTextView(context);
            textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            textView.setText(text);
            textView.setTextSize(0, textSize);
            textView.setTextColor(textColor);
            textView.setClickable(true);
            textView.setTypeface(null, 1);
            textContainer.addDraggedText(textView);
        } else {
            dismiss();
        }
    }

    /**
     * Two-button confirm. The caller's listener is bound to the repaint button as it is, so it
     * must close the dialog itself if that is wanted. The cancel button dismisses.
     */
    public void showRepaintDialog(View.OnClickListener onRepaint) {
        StringBuffer message = new StringBuffer().append(context.getString(R.string.paint_dialog_repaint_title_str) + "\n");
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFactory.this.dismiss();
            }
        };
        String okText = context.getString(R.string.common_text_capital_repaint_str);
        String cancelText = context.getString(R.string.common_text_cancel_str);
        // Unlike most dialogs here, this one can be cancelled with back or an outside tap.
        dialog.setCancelable(true);
        View view = View.inflate(context, R.layout.dialog_two_button_lay, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.content)).setText(message);
        Button okButton = view.findViewById(R.id.button1);
        Button cancelButton = view.findViewById(R.id.button2);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        okButton.setOnClickListener(onRepaint);
        cancelButton.setOnClickListener(cancelListener);
        show2();
    }

    /**
     * Stores the width for later use by applyCornerPadding.
     */
    public void setBorderWidth(View view, int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * Applies borderWidth together with 20 dp converted to pixels on each of the four sides. The
     * dialog is dismissed first.
     */
    public void applyCornerPadding(Context context, PaddingTarget view, View clickedView) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        dismiss();
        int padding = app.color.art.studio.core.modules.util.common.AppUtils.dpToPx(context, 20.0f);
        view.setBorderPadding(borderWidth, padding, padding, padding, padding);
    }

    /**
     * Shows the dialog only while the key in the private preferences file is true, and it defaults
     * to true. When the box is ticked, the confirm button writes false, so later calls with the
     * same key show nothing. Confirming always dismisses.
     */
    public final void showCheckboxDialog(String title, CharSequence message, String key) {
        String siw = "AlderixHW_SP";
        if (context.getSharedPreferences(siw, 0).getBoolean(key, true)) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_with_checkbox_lay, null);
            TextView txt = view.findViewById(R.id.content);
            CheckBox checkBox = view.findViewById(R.id.checkbox_dontshow);
            txt.setText(message);
            showContentDialog(title, view, v -> {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (checkBox.isChecked()) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(siw, 0).edit();
                    editor.putBoolean(key, false);
                    editor.apply();
                }
                dismiss();
            });
        }
    }

    /**
     * Files in neither category go straight to free paint. For a categorised file, existing saved
     * art of the requested type opens the painted dialog. Any other case, including paintType -1
     * or a missing file, opens the no-painted dialog at full scale.
     */
    public static void openPaintOrDialog(boolean isNumberPaint, boolean isRalvaTix, int paintType, String freePaintPath, BaseActivity activity,
            ResourceItem paint, String freeColorPath, String numberPath, String timingPath) {
        if (!isNumberPaint && !isRalvaTix) {
            app.color.art.studio.core.modules.util.common.AppUtils.startFreePaint(activity, paint, paintType, false);
        } else if (paintType == 0 && FileUtils.fileExists(freePaintPath)) {
            new DialogFactory(activity, true).showPaintedDialog(activity, paint, paintType);
        } else if (paintType == 2 && FileUtils.fileExists(freeColorPath)) {
            new DialogFactory(activity, true).showPaintedDialog(activity, paint, paintType);
        } else if (paintType == 1 && FileUtils.fileExists(numberPath)) {
            new DialogFactory(activity, true).showPaintedDialog(activity, paint, paintType);
        } else if (paintType == 3 && FileUtils.fileExists(timingPath)) {
            new DialogFactory(activity, true).showPaintedDialog(activity, paint, paintType);
        } else {
            new DialogFactory(activity, 1.0f, 0.0f).showNoPaintedDialog(activity, paint);
        }
    }

    /**
     * Shows the label fully opaque, then after 460 ms fades it out over 2 seconds. FadeOutListener
     * is handed this instance and the view for the end of the animation.
     */
    public void showFadingText(TextView view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1.0f);
        view.animate().setDuration(2000L).setStartDelay(460L).alpha(0.0f).setListener(new FadeOutListener(this, view)).start();
    }

    /**
     * Derives the activity from the view's context, so that context must be an Activity. It opens
     * the task center after dismissing the daily bonus.
     */
    public void onRewardCoinCenterClick(View view, View clickedView) {
        dialog.dismiss();
        Activity activity = (Activity) view.getContext();
        new DialogFactory(activity, true).showTaskCenterDialog(activity);
        String[] params = {"Type", "CoinCenter"};
        AppUtils.logFlurryEvent("DailyBonus_Dialog_Button_Clicked", params);
        AppUtils.logAnalyticsEvent("DailyBonus_Dialog_Button_Clicked", params);
    }

    /**
     * The reward runnable runs only when the task is not done yet. The OK choice is logged in both
     * cases.
     */
    public void onDailyBonusOkClick(boolean isTaskDone, Runnable rewardManager, View clickedView) {
        dialog.dismiss();
        if (!isTaskDone) {
            rewardManager.run();
        }
        String[] params = {"Type", "OK"};
        AppUtils.logFlurryEvent("DailyBonus_Dialog_Button_Clicked", params);
        AppUtils.logAnalyticsEvent("DailyBonus_Dialog_Button_Clicked", params);
    }

    /**
     * Stops the close button's animation before dismissing. It then either runs the reward
     * runnable or offers an interstitial, never both.
     */
    public void onDailyBonusCloseClick(TextView closeBtn, boolean showCloseInterstitialAds, Runnable rewardManager, View clickedView) {
        closeBtn.clearAnimation();
        dialog.dismiss();
        if (!showCloseInterstitialAds) {
            rewardManager.run();
        } else {
            showCloseInterstitialAds(clickedView.getContext());
        }
        String[] params = {"Type", "Close"};
        AppUtils.logFlurryEvent("DailyBonus_Dialog_Button_Clicked", params);
        AppUtils.logAnalyticsEvent("DailyBonus_Dialog_Button_Clicked", params);
    }

    /**
     * Only ads activities can get an interstitial. isSuppressed starts true for any other ads
     * activity, and for MainActivity, FreeSvgPaintActivity and NumberPaintActivity it comes from
     * the session timer's staleness checks.
     */
    public final void showCloseInterstitialAds(Context context) {
        String log = "FCDialogFactory showCloseInterstitialAds ===> context: " + context;
        if (context instanceof FCBaseAdsActivity) {
            boolean shown = SessionTimer.getInstance().shown;
            boolean isRandomHit = AppUtils.isRandomHit();
            FCBaseAdsActivity activity = (FCBaseAdsActivity) context;
            boolean isSuppressed = true;
            if (context instanceof MainActivity) {
                isSuppressed = SessionTimer.getInstance().isLaunchStale();
            } else if (context instanceof FreeSvgPaintActivity || context instanceof NumberPaintActivity) {
                isSuppressed = SessionTimer.getInstance().isPromptStale();
            }
            // An interstitial is requested when the session hasn't shown one yet or the random
            // check hits, and the timing check for that screen allows it. For example, when one
            // was already shown and the random check misses, nothing is requested.
            if ((!shown || isRandomHit) && isSuppressed) {
                activity.showInterstitial((Runnable) null);
            }
        }
    }
}
