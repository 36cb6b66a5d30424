package fly.coloraxy.art.paint.pixel.modules.paint.timingpaint;

import app.ralvatix.listeners.CountdownTimer;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.BaseNBPaintActivity;

/**
 * Number paint against a countdown.
 */
public class TimingPaintActivity extends BaseNBPaintActivity {

    public static boolean coinNotEnough;

    public boolean suppressUnfinishedDialog;
    public String paintId;
    public com.miui.zeus.mimo.sdk.BannerAd bannerAd;

    public static void handleTimeUp(TimingPaintActivity activity) {
    }

    public void runStopTask() {
    }

    public void runSyncTask() {
    }

    @Override
    public void saveDraft() {
    }

    @Override
    public String getFromPage() {
        return "TimingPaintActivity";
    }

    public static class TimingPaintTimerCallback implements CountdownTimer.TickListener {
        public final TimingPaintActivity activity;

        public TimingPaintTimerCallback(TimingPaintActivity activity) {
            this.activity = activity;
        }

        public void onTick(long remaining) {
        }

        public TimingPaintActivity getActivity() {
            return activity;
        }

        public void restart() {
        }

        public void exit() {
        }
    }
}
