/*
 * When preparation finishes, starts the view model's media player and turns on looping. It uses
 * the player held by the view model rather than the callback argument, and each step is skipped if
 * getPlayer() returns null.
 */
package app.audio.picker;

import android.media.MediaPlayer;

/**
 * 音乐准备监听
 */
public final class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPickerViewModel host;

    public MusicPreparedListener(AudioPickerViewModel audioPickerViewModel) {
        this.host = audioPickerViewModel;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        AudioPickerViewModel audioPickerViewModel = this.host;
        MediaPlayer mediaPlayer2 = audioPickerViewModel.getPlayer();
        if (mediaPlayer2 != null) {
            mediaPlayer2.start();
        }
        MediaPlayer mediaPlayer3 = audioPickerViewModel.getPlayer();
        if (mediaPlayer3 != null) {
            mediaPlayer3.setLooping(true);
        }
    }
}
