/*
 * Starts playback once preparation finishes. It starts the player held by the given SoundPlayer
 * rather than the callback's argument, so that field must still be set at that moment.
 */
package app.api;

import android.media.MediaPlayer;

/**
 * 准备完成后开始播放
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {

    public final SoundPlayer soundPlayer;

    public PreparedListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer player) {

        this.soundPlayer.mediaPlayer.start();
    }
}
