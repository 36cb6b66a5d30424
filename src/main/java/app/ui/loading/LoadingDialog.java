/*
 * Modal, transparent dialog with no title that shows a spinning progress view and closes itself
 * after a timeout. show() opens it only for a resumed, live BaseActivity and schedules a
 * DismissTask on the handler. dismiss() first clears pending handler work and then closes the
 * dialog only when the context is an Activity that is not destroyed. A timeout given to the
 * constructor applies to the first show only; later shows use 10 seconds.
 */
package app.ui.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import app.animation.SpinAnimations;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog {

    public View loadingView;
    public Context context;
    public Handler handler = new Handler();
    /**
     * Timeout in milliseconds used by the next show(); the constructor replaces it unless it is
     * given 0.
     */
    public long timeoutMillis = 10000L; // 10 saniye varsayılan

    public LoadingDialog(Context context, long timeoutMillis) {
        super(context, R.style.style_dialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setCanceledOnTouchOutside(false);
        this.context = context;

        // Zero keeps the default: new LoadingDialog(ctx, 0) closes after 10000 ms, while new
        // LoadingDialog(ctx, 3000) closes after 3000 ms on its first show.
        if (timeoutMillis != 0) {
            this.timeoutMillis = timeoutMillis;
        }

        loadingView = getLayoutInflater().inflate(R.layout.dialog_loading_progress, null);
        View loading = loadingView.findViewById(R.id.loading);
        loading.setAnimation(SpinAnimations.createSpin());

        setContentView(loadingView);
        // Neither the back key nor outside touches close the dialog; it closes only through
        // dismiss(), called directly or by the timeout task.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        if (handler != null) {
            // Clearing callbacks first cancels a pending timeout task, and this happens even when
            // the early return below skips the actual dismissal.
            handler.removeCallbacksAndMessages(null);
        }

        // When the context is not an Activity, or is a destroyed one, the dialog is left as it is
        // and nothing is closed.
        if (context == null || !(context instanceof Activity) ||
                (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }

        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Precondition: the context must be a BaseActivity, because the cast happens outside the
        // try block. The dialog opens only while the activity's resumed flag is true.
        BaseActivity activity = (BaseActivity) context;
        if (activity == null || !activity.resumed || activity.isFinishing() || activity.isDestroyed()) return;

        try {
            if (!((Activity)context).isFinishing()) {
                super.show();

                // Otomatik kapatma için timeout ayarı
                if (loadingView != null) {
                    // The timeout is armed only after super.show() returns without throwing.
                    handler.postDelayed(new DismissTask(this, null), timeoutMillis);
                    // Because of this reset, a later show() on the same dialog times out after
                    // 10000 ms, whatever value the constructor received.
                    timeoutMillis = 10000L; // reset standart değere
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dialog'u WeakReference üzerinden kapatan task sınıfı
    public static class DismissTask implements Runnable {
        /**
         * A weak reference lets the queued task avoid keeping the dialog reachable; if the dialog
         * has been collected, run() does nothing.
         */
        public WeakReference<LoadingDialog> dialogRef;

        /**
         * The second argument is ignored; callers pass null.
         */
        public DismissTask(LoadingDialog dialog, NoOpTask unused) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void run() {
            if (dialogRef == null) return;

            LoadingDialog dialog = dialogRef.get();
            if (dialog == null) return;

            dialog.dismiss();
        }
    }
}
