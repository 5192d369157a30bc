/*
 * Shared stateless listener that sets any prepared MediaPlayer to loop and then starts it.
 */
package videopreview;

import android.media.MediaPlayer;

/**
 * 视频准备监听
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public static final VideoPreparedListener INSTANCE = new VideoPreparedListener();

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }
}
