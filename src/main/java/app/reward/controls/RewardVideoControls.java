/*
 * Connects an ad video player to the reward screen's controls: it takes player callbacks as a
 * VideoListener and clicks as an OnClickListener, and reflects player state in a mute icon and a
 * seconds countdown. The constructor does not set the view fields, so muteButton and countdownText
 * must be assigned before mute or progress callbacks arrive. Every mute change goes to the player
 * first and then sets the icon's selected state to the opposite of muted.
 */
package app.reward.controls;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.video.AdVideoPlayer;

import app.ads.util.ResourceLookup;

public class RewardVideoControls implements AdVideoPlayer.VideoListener, View.OnClickListener {
    public Context context;
    public AdVideoPlayer player;

    public View container;
    public ImageView muteButton; // 静音按钮
    public TextView countdownText; // 剩余时间

    public RewardVideoControls(Context context, AdVideoPlayer player) {
        this.context = context;
        this.player = player;
    }

    // 设置视频的静音状态
    @Override
    public void onMuteChanged(boolean muted) {
        player.setMute(muted);
        // The icon is selected when sound is on.
        muteButton.setSelected(!muted);
    }

    @Override
    public void onProgress(int curPos, int duration) {
        // Positions are in milliseconds, since the result is divided by 1000.0: with duration
        // 15000 and curPos 12400 the gap is 2600, which rounds to 3 and shows "3秒"; a position
        // past the end is clamped to 0.
        int videoLastSeconds = duration - curPos; // 还剩剩余的播放秒数
        if (videoLastSeconds <= 0) {
            videoLastSeconds = 0;
        }
        videoLastSeconds = (int)Math.round(videoLastSeconds / 1000.0); // 计算秒数，四舍五入

        countdownText.setText(Math.round(videoLastSeconds) + "秒");
    }

    public void setMuted(boolean muted) {
        player.setMute(muted);
        muteButton.setSelected(!muted);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceLookup.getId("mimo_reward_iv_volume_button")) { // 切换静音
            // Toggles based on the player's own muted field; clicks on any other view id are
            // ignored.
            setMuted(!player.muted);
        }
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onReplay() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayResume() {

    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void hideMuteButton() {
        // Checks for null so it can be called before the button is assigned.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onPlayError() {

    }
}
