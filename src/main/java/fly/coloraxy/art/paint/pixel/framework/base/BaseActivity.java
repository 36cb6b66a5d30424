/*
 * BaseActivity keeps resumed true between onResume and onPause. The message dialog is built anew
 * on each show, while the loading dialog is built once and reused. onDestroy dismisses both
 * dialogs and drops pending handler posts before the activity goes away.
 */
package fly.coloraxy.art.paint.pixel.framework.base;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog2.LoadingDialog;

/**
 * Base of the app's screens: a message dialog (spinner with text), a plain loading spinner and the
 * resumed state that the dialogs check before showing.
 */
public class BaseActivity extends AppCompatActivity {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean resumed;
    public Dialog messageDialog;
    public app.ui.loading.LoadingDialog loadingDialog;
    public View appBarLayout;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before super.onDestroy so that no dialog window stays open for a
        // destroyed activity.
        dismissMessageDialog();
        dismissLoadingDialog();
        // A null token removes every callback and message posted to mainHandler, so none of them
        // runs after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void showMessageDialog(String message) {
        // Closes any earlier dialog so that only one message dialog is held at a time.
        dismissMessageDialog();
        messageDialog = new LoadingDialog(this, false, message);
        messageDialog.show();
    }

    public void dismissMessageDialog() {
        Dialog dialog = messageDialog;
        // The field is cleared before dismissing, so a second call finds null and does nothing.
        messageDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // The dialog is created once per activity, and later calls show the same instance.
            loadingDialog = new app.ui.loading.LoadingDialog(this, 0);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Runs the task now unless the screen is finishing or gone. */
    public void runIfAlive(Runnable task) {
        if (!isFinishing() && !isDestroyed()) {
            task.run();
        }
    }
}
