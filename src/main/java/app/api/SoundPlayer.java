/*
 * Holds the current MediaPlayer, its path and a listener view for one shared player instance, and
 * also measures clip length. Both release and the completion callback free the player, reset the
 * SoundView's playback state and redraw it. release also drops the listener, while completion
 * clears the path and keeps the listener.
 */
package app.api;

import android.media.MediaPlayer;
import android.text.TextUtils;

import cn.bririlia.animmaker.view.SoundView;

import java.io.IOException;

/**
 * 音频播放类
 */
public class SoundPlayer implements MediaPlayer.OnCompletionListener {
    public MediaPlayer mediaPlayer;
    public String path;
    public SoundListener listener;
    public static SoundPlayer INSTANCE = new SoundPlayer();

    /**
     * Prepares a temporary player synchronously on the calling thread and always releases it.
     * Returns the length in milliseconds, or -1 for an empty path or any caught failure.
     */
    public static int getDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        int duration = -1;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }

    public final void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (listener != null) {
            // The listener must be a SoundView; any other implementation throws ClassCastException
            // here.
            SoundView soundView = (SoundView) listener;
            soundView.playback.reset();
            soundView.invalidate();
            listener = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        path = null;
        if (listener != null) {
            SoundView soundView = (SoundView) listener;
            soundView.invalidate();
            soundView.playback.reset();
        }
    }

    public interface SoundListener {
    }
}
