// Stand-in for the FmodSound voice-changer library (com.demon.fmodsound), which is not served and
// needs native FMOD code. It plays and saves the sound unchanged: the voice effects are not rebuilt.
package com.demon.fmodsound;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FmodSound {

    public interface ISaveSoundListener {
        void onFinish(String sourcePath, String savePath, int format);

        void onError(String msg);
    }

    private static MediaPlayer player;

    private FmodSound() {
    }

    /** Plays the file; the effect type is ignored. A new call stops the sound still playing. */
    public static synchronized void playSound(String path, int type) {
        stopSound();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            mp.release();
        }
    }

    public static synchronized void stopSound() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }

    /** Copies the file to savePath on a worker thread (no effect applied) and reports to listener. */
    public static void saveSoundAsync(String path, int type, String savePath, ISaveSoundListener listener) {
        new Thread(() -> {
            try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(savePath)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                listener.onError(e.getMessage());
                return;
            }
            listener.onFinish(path, savePath, type);
        }).start();
    }
}
