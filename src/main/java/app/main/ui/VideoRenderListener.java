package app.main.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * 视频渲染监听器实现类
 * 监听视频播放器的视频渲染事件，在视频开始渲染时隐藏封面图
 * 实现MediaPlayer.OnInfoListener接口，以获取视频播放过程中的各种状态信息
 */
public final class VideoRenderListener implements MediaPlayer.OnInfoListener {
    /**
     * The same view is hidden on every MEDIA_INFO_VIDEO_RENDERING_START event, so it is never
     * shown again by this listener once the first frame renders.
     */
    private final ImageView view; // 视频封面图视图，在视频开始渲染时需要隐藏

    /**
     * 构造函数，初始化监听器
     * @param coverView 视频封面图视图，在视频开始渲染时需要隐藏
     */
    public VideoRenderListener(ImageView coverView) {
        this.view = coverView;
    }

    /**
     * 视频播放过程中的信息回调方法
     * 在视频开始渲染时，隐藏封面图
     * @param player MediaPlayer实例
     * @param what 信息类型
     * @param extra 扩展信息
     * @return 是否已处理该信息，返回true表示已处理
     */
    @Override
    public final boolean onInfo(MediaPlayer player, int what, int extra) {
        // 调用VideoInfoHelper的hideOnRenderStart方法，在视频开始渲染时隐藏封面图
        VideoInfoHelper.hideOnRenderStart(this.view, player, what, extra);
        // Returning true marks every info event as consumed, including types this listener
        // ignores.
        return true; // 返回true，表示已处理该信息
    }
}
