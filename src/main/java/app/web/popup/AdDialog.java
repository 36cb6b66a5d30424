/*
 * AdDialog puts itself, an ad view container, as the content of a BackAwarePopupWindow built in
 * the constructor. The setters pass size and outside-touch settings through to that window. show
 * centres the window on the activity's decor view and then tells the window listener. isShowing
 * and dismiss ask or close the same window.
 */
package app.web.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.web.BackAwarePopupWindow;

/**
 * Full-window popup holding an ad view, shown over an activity's window.
 */
public class AdDialog extends FrameLayout {
    public static final String TAG = "AdDialog";

    public BackAwarePopupWindow popupWindow;
    public AdDialogWindowListener windowListener;

    public AdDialog(Context context) {
        super(context);
        popupWindow = new BackAwarePopupWindow(this);
        // A transparent background leaves the ad view as the only visible content of the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, so the popup takes input focus and key events such as back from the activity
        // window.
        popupWindow.setFocusable(true);
    }

    public void setWidth(int width) {
        popupWindow.setWidth(width);
    }

    public void setHeight(int height) {
        popupWindow.setHeight(height);
    }

    public void setOutsideDismiss(boolean dismiss) {
        popupWindow.setOutsideTouchable(dismiss);
    }

    public void setOnWindowListener(AdDialogWindowListener listener) {
        this.windowListener = listener;
    }

    /**
     * Shows the popup over the activity's window, which gives it the window token.
     */
    public void show(Activity activity) {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The listener hears onShow only after showAtLocation has returned; without a listener
        // nothing is called.
        if (windowListener != null) {
            windowListener.onShow(this);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface AdDialogWindowListener {
        void onShow(AdDialog dialog);
    }
}
