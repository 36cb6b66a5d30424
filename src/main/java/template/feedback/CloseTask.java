/*
 * Removes the rendered ad view from its container, clears the renderer's reference to it, and
 * reports a CLOSE event when a reporter exists.
 */
package template.feedback;

import ad.track.event.AdEventType;

// 关闭操作
public class CloseTask implements Runnable {
    public final TemplateRenderer renderer;

    public CloseTask(TemplateRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // 移除广告视图
        renderer.container.removeView(renderer.adView);
        renderer.adView = null;

        // 关闭广告上报
        if (renderer.feedbackStore != null) {
            renderer.feedbackStore.reportAction(AdEventType.CLOSE, renderer.adInfo, null);
        }
    }
}
