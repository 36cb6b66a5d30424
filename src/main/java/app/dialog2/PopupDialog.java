/*
 * Wraps a platform Dialog in the DialogPopSty style for popups hosted by an activity. Either
 * constructor builds a transparent, title-less dialog and registers a dismiss listener that calls
 * dismissMessageDialog on the host when the host is a BaseActivity. The first constructor selects
 * full-screen mode; the second sets the width and height as ratios. showContentDialog fills the
 * blank layout with a title, caller content and an OK button, then hands off to show2. show2 sizes
 * the window and shows it only while the activity is neither finishing nor destroyed.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

import app.task.ScreenUtils;

public class PopupDialog {
    public Dialog dialog;
    public Context context;
    public boolean fullScreen;
    /**
     * Fraction of the screen width used as the dialog width. 0 leaves the window size untouched in
     * show2.
     */
    public float widthRatio = 0.f;
    /**
     * Multiplied by the computed width, not by the screen height, to get the dialog height. A
     * product of 0 or below makes the window wrap its content.
     */
    public float heightRatio = 0.f;

    public PopupDialog(Context context, boolean fullScreen) {
        this.context = context;
        this.fullScreen = fullScreen;
        dialog = new Dialog(context, R.style.DialogPopSty);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // A window feature must be requested before any content view is set, and showContentDialog
        // sets the content later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Cancelling also dismisses, so the host BaseActivity is notified however the dialog
        // closes. Contexts of other types are ignored.
        dialog.setOnDismissListener(dialog -> {
            if(context instanceof BaseActivity){
                BaseActivity messageActivity = (BaseActivity)context;
                messageActivity.dismissMessageDialog(); 
            }
        });
    }

    public void dismiss(){
        // Skips the call when the dialog is not on screen, so dismissing twice has no effect.
        if(dialog != null && dialog.isShowing() ) {
            dialog.dismiss();
        }
    }


    /**
     * Leaves fullScreen false, so show2 takes the ratio branch.
     */
    public PopupDialog(Context context, float widthRatio, float heightRatio) {
        this.context = context;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        dialog = new Dialog(context, R.style.DialogPopSty);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        dialog.setOnDismissListener(dialog -> {
            if(context instanceof BaseActivity){
                BaseActivity messageActivity = (BaseActivity)context;
                messageActivity.dismissMessageDialog(); 
            }
        });
    }


    public void show2(){
        Activity activity;
        // The unconditional cast means show2 needs an Activity context; any other context throws
        // here before the instanceof test below is reached.
        if(!((Activity)context).isFinishing()){
            activity = null;
            if(context instanceof Activity) {
                activity = (Activity) context;
            }
            if(activity!=null) {
                if (activity.isDestroyed()) {
                    return;
                }
            }
            // Full-screen mode fills the screen and sets FLAG_FULLSCREEN. The ratios are not
            // consulted.
            if(fullScreen){
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }else {
                // Example: screenWidth 1080, widthRatio 0.8 and heightRatio 0.5 give dialogWidth
                // 864 and dialogHeight 432. With heightRatio 0 the height is 0, so the window
                // wraps its content height at 864 px wide.
                if (widthRatio != 0.f) {
                    int screenWidth = ScreenUtils.getScreenWidth();
                    // The int casts truncate toward zero, so fractional pixels are dropped.
                    int dialogWidth = (int) (screenWidth * widthRatio);
                    int dialogHeight = (int) (dialogWidth * heightRatio);
                    if (dialog.getWindow() != null) {
                        if (dialogHeight > 0) {
                            dialog.getWindow().setLayout(dialogWidth,
                                    dialogHeight);
                        } else {
                            dialog.getWindow().setLayout(dialogWidth,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }
                }
            }
            dialog.show();
        }
    }
    public void showContentDialog(String dialog_title,
                                  View contentView, View.OnClickListener listener){
        // The button label comes from resources, so it follows the device locale.
        String main_txt = context.getString(R.string.common_text_capital_ok_str);

        // Back press can close the dialog, and that closing still runs the dismiss listener set in
        // the constructor.
        dialog.setCancelable(true);
        View view = View.inflate(context, R.layout.dialog_blank_lay, null);
        dialog.setContentView(view);
        TextView title = view.findViewById(R.id.title);
        FrameLayout contContainer = view.findViewById(R.id.customcontent);
        // The title view is optional in the layout. The content container and button1 must exist,
        // or the calls that follow throw NullPointerException.
        if(title!=null){
            title.setText(dialog_title);
            title.setVisibility(View.VISIBLE);
        }
        // addView throws IllegalStateException if contentView already has a parent, so a view can
        // be passed only once unless it is detached first.
        contContainer.addView(contentView);
        Button contentBtn = ((Button)view.findViewById(R.id.button1));
        contentBtn.setText(main_txt);
        // The click goes only to the caller's listener. The dialog stays open unless that listener
        // dismisses it.
        contentBtn.setOnClickListener(listener);
        show2();
    }
}
