package fly.coloraxy.art.paint.pixel.modules.paint.numberpaint;

import android.os.Handler;

import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;

/**
 * Base of the number and timing paint screens.
 */
public abstract class BaseNBPaintActivity extends FCBaseAdsActivity {

    /** The colour chosen in the palette, as "#RRGGBB". */
    public String title;
    /** Set when a region was filled since the last draft was saved. */
    public boolean needsSave;
    /** The screen's main-thread handler (one handler, so posted timeouts can be removed). */
    public final Handler handler = mainHandler;

    /** Saves the painting as it stands to My Art. */
    public abstract void saveDraft();
}
