/*
 * Asks the system for lasting music focus on behalf of one video view. On every focus change it
 * records whether focus is held and posts a VolumeFadeTask with that change to the main thread.
 */
package app.videoview.control;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import cn.bririlia.animmaker.view.video.ShVideoView;

import java.lang.ref.WeakReference;

// 音频焦点管理: asks for music focus for one ShVideoView and hands focus changes to VolumeFadeTask
public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Held weakly so that this listener, registered with the audio manager, does not keep the view
     * alive.
     */
    public final WeakReference<ShVideoView> viewRef;
    public final AudioManager audioManager;
    public boolean hasFocus;
    public boolean resumeOnFocus;
    public boolean pausedByFocus;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AudioFocusHelper(ShVideoView view) {
        this.viewRef = new WeakReference<>(view);
        this.audioManager = (AudioManager) view.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus() {
        if (hasFocus) return true;
        // Without an audio service the request fails without touching either flag.
        if (audioManager == null) return false;
        // A refused request leaves playback to resume once focus is gained.
        hasFocus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        resumeOnFocus = !hasFocus;
        return hasFocus;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only the two gain kinds count as held; every loss, including a duckable one, clears the
        // flag.
        hasFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        mainHandler.post(new VolumeFadeTask(this, focusChange));
    }
}
