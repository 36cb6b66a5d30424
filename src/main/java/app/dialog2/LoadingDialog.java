/*
 * Shows a loading indicator, a title-less dialog with an animated image and a message, that closes
 * itself after a timeout. The constructor inflates the layout and binds the views. show checks
 * that the hosting BaseActivity is resumed and alive, starts the frame animation, displays the
 * dialog and posts a DismissTask on the handler. dismiss clears every pending handler callback
 * before closing, so a timer left from an earlier show cannot fire later.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog {
    public ImageView progressView;
    public TextView messageView;
    public View rootView;
    public Context context;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the dialog.
     */
    public Handler handler = new Handler();
    /**
     * Delay in milliseconds before the posted DismissTask closes the dialog. show resets it to
     * 10000 right after posting, so a value set before show applies to that one showing only.
     */
    public long autoDismissMillis = 10 * 1000;

    public LoadingDialog(Context context,boolean flag, CharSequence message) {
        super(context);
        this.context = context;
        this.setCancelable(flag);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.rootView = View.inflate(context, R.layout.common_loading_dialog_lay, null);
        this.setContentView(rootView);
        Window window = getWindow();
        if(window != null) {
            // A colour value of 0 is fully transparent, so only the inflated layout's own drawing
            // shows around the content.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        messageView = rootView.findViewById(R.id.progress_tv);
        messageView.setText(message);
        progressView = rootView.findViewById(R.id.progress_iv);
        progressView.setBackgroundResource(R.drawable.loading_animation_anl);
    }
    
    @Override
    public void show() {
        // The cast sits outside the try, so a context that is not a BaseActivity throws
        // ClassCastException to the caller. The checks that follow return silently, without
        // showing, unless the activity's resumed flag is set and it is neither finishing nor
        // destroyed.
        BaseActivity messageActivity = (BaseActivity)context;
        if(messageActivity == null){
            return;
        }
        if(!(messageActivity.resumed)){
            return;
        }
        if(messageActivity.isFinishing()){
            return;
        }
        if(messageActivity.isDestroyed()){
            return;
        }
        try {
            if(!((Activity) context).isFinishing()) {
                // Re-applies the drawable before reading it back. The cast on the next line
                // requires this resource to inflate to an AnimationDrawable.
                progressView.setBackgroundResource(R.drawable.loading_animation_anl);
                AnimationDrawable animation = (AnimationDrawable) progressView.getBackground();
                animation.start();
                super.show();

                // dismiss automatically after the timeout
                DismissTask dismissTask = new DismissTask(this, null);
                // Posted after super.show, so the timeout counts from when the dialog appears.
                // With the default value the dialog closes 10000 ms later unless dismissed first.
                handler.postDelayed(dismissTask, autoDismissMillis);
                autoDismissMillis = 10 * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss(){

        // A null token removes every callback and message on this handler, including the pending
        // DismissTask. Without this, a manual dismiss followed by a new show could be closed early
        // by the old timer.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // super.dismiss is reached only for an Activity context that is not yet destroyed. Any
        // exception it throws is printed and swallowed.
        if(context!=null && (context instanceof Activity) && !((Activity)context).isDestroyed()){
            try {
                super.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The queued message holds the dialog only through this weak reference, so the pending timer
     * does not keep the dialog alive. run does nothing once the dialog has been collected.
     */
    public static class DismissTask implements Runnable{
        public WeakReference<LoadingDialog> dialogRef;

        /**
         * The second argument is not stored. show passes null.
         */
        public DismissTask(LoadingDialog dialog, IdleTask marker) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void run() {
            if(dialogRef == null) return;
            LoadingDialog dialog = dialogRef.get();
            if(dialog == null) return;
            dialog.dismiss();
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }
}
