/*
 * A PopupWindow that tells a back-key dismissal apart from other dismissals by checking its own
 * call stack, and keeps itself open on back while a listener is set.
 */
package app.web;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.ads.util.Logger;
import app.web.popup.AdDialog;
import app.web.popup.PopupBackPressHandler;

public class BackAwarePopupWindow extends PopupWindow {
    public BackPressListener listener;

    public BackAwarePopupWindow(View dialog) {
        super(dialog);
    }

    public BackAwarePopupWindow(Context context) {
        super(context);
    }

    // a dismiss coming from dispatchKeyEvent is the back key; it is swallowed while a listener is set
    @Override
    public void dismiss() {
        // Element 0 is dismiss itself, so element 1 is the direct caller; the length check guards
        // shallow traces.
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        if (stackTrace.length < 2 || !"dispatchKeyEvent".equals(stackTrace[1].getMethodName())) {
            super.dismiss();
        } else if (listener != null) {
            // Assumes the listener is a PopupBackPressHandler; any other implementation fails this
            // cast.
            PopupBackPressHandler backPressHandler = (PopupBackPressHandler) listener;
            Logger.debug(AdDialog.TAG, "back pressed");
        } else {
            super.dismiss();
        }
    }

    /**
     * A marker interface with no methods.
     */
    public interface BackPressListener {
    }
}
