package app.main.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import fly.coloraxy.art.paint.pixel.framework.view.SurfaceVideoView;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;

/**
 * 视频信息助手类
 * 提供视频播放过程中相关信息处理的辅助方法，主要用于隐藏视频预览封面图
 * 实现SurfaceVideoView.PlaybackListener接口
 */
public class VideoInfoHelper implements SurfaceVideoView.PlaybackListener {   
    /**
     * The fields are stored for the PlaybackListener role. The static helper below uses its own
     * parameters instead of them.
     */
    public final ImageView coverView; // 视频封面图视图，在视频开始渲染时需要隐藏
    public final MainActivity activity; // 主活动实例

    /**
     * 构造函数，初始化助手实例
     * @param mainActivity MainActivity实例
     * @param coverView 视频封面图视图，用于在视频开始渲染时隐藏
     */
    public VideoInfoHelper(MainActivity mainActivity, ImageView coverView) {
        this.activity = mainActivity;
        this.coverView = coverView;
    }

    /**
     * 处理视频播放器的信息回调
     * 在视频开始渲染时隐藏预览封面图
     * @param coverView ImageView，视频预览封面图视图
     * @param player MediaPlayer，媒体播放器实例
     * @param what int，信息类型
     * @param extra int，额外信息
     * @return boolean，是否已处理该信息，返回true表示已处理
     */
    public static boolean hideOnRenderStart(ImageView coverView, MediaPlayer player, int what, int extra) {
        // 检查信息类型是否为视频渲染开始，MEDIA_INFO_VIDEO_RENDERING_START表示视频开始渲染
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // 隐藏封面图视图
            coverView.setVisibility(View.GONE);
        }

        // 返回true，表示我们已处理该信息
        return true;
    }
    
}
