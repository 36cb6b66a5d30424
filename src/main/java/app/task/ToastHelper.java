/*
 * Shows text through one reused Toast, so a new message updates it rather than queuing another.
 */
package app.task;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.ads.BaseApplication;

public class ToastHelper {

    public static ToastHelper instance;

    public Toast toast = null;

    @SuppressLint("ShowToast")
    public final void showToast(String text, boolean longDuration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        try {
            if (toast == null) {
                // Duration is fixed here; later calls only change the text, so their longDuration
                // argument is ignored.
                toast = Toast.makeText(BaseApplication.appContext, text,
                        longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }

            View v = toast.getView();
            // Shows it unless it is already on screen; text toasts (API 30+) have no view to ask.
            if (v == null || !v.isShown()) {
                toast.show();
            }
        } catch (Exception e) {
            // Any exception from building or showing the toast is printed and otherwise dropped.
            e.printStackTrace();
        }
    }
}
