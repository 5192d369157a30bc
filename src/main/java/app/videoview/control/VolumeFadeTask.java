/*
 * Applies one audio-focus change code to the player obtained from AudioFocusHelper.viewRef, doing
 * nothing if that reference is empty. Ducking lowers the volume, losses pause, and gains resume
 * playback only when the owner's flags ask for it. Those flags live on the shared owner, so state
 * set by a loss task is read by a later gain task.
 */
package app.videoview.control;

import android.media.AudioManager;

// 根据音频焦点变化暂停、恢复播放或调整音量
public final class VolumeFadeTask implements Runnable {
    public final AudioFocusHelper owner;
    public final int mode;

    public VolumeFadeTask(AudioFocusHelper owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        var player = owner.viewRef.get();
        if (player == null) return;

        switch (mode) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // The volume drops to 10% only while the video is playing and unmuted, so a muted
                // player stays silent.
                if (player.isPlaying() && !player.getMute()) {
                    player.setVolume(0.1f);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (player.isPlaying()) {
                    // The flag is set only when this task actually paused playback, so a later
                    // gain does not start a video the user had stopped.
                    owner.pausedByFocus = true;
                    player.pause();
                }
                break;

            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                if (owner.resumeOnFocus || owner.pausedByFocus) {
                    player.start();
                    owner.resumeOnFocus = false;
                    owner.pausedByFocus = false;
                }
                // Full volume is restored on every gain unless the player is muted, even when
                // playback is not resumed.
                if (!player.getMute()) {
                    player.setVolume(1.0f);
                }
                break;
        }
    }
}
