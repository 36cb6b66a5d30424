package app.web;

import android.view.View;
import android.view.ViewGroup;

/**
 * An empty view added to an ad's container that tells its listener when it is attached to a
 * shown window.
 */
public class AdFeedbackView extends View {
    public AdFeedbackListener listener;

    /**
     * The container only supplies the context; this view is not added to it here.
     */
    public AdFeedbackView(ViewGroup container) {
        super(container.getContext());
    }

    public void setOnShownListener(AdFeedbackListener listener) {
        this.listener = listener;
    }

    /**
     * Fires on every attach, so the listener can be told more than once. A listener set after
     * attaching hears nothing until the next attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onShown();
        }
    }

    public interface AdFeedbackListener {
        void onShown();
    }
}
