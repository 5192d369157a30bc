package cn.bririlia.animmaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import app.api.SoundPlayer;
import cn.bririlia.animmaker.bean.AudioEntity;

/**
 * A recorded sound clip as a bar with its waveform: a click plays or stops it through SoundPlayer
 * (ClickHandler), and while it plays a line sweeps across; clearing it (LikeClickListener) drops
 * the sound and tells the listener.
 */
public class SoundView extends View implements SoundPlayer.SoundListener {

    public AudioEntity audio;
    public String soundPath;
    public Listener listener;
    /** Play position: started by indicator.update(), stopped by playback.reset(). */
    public final Playback playback = new Playback();
    public final Playback indicator = playback;
    public final Waveform waveform = new Waveform();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface Listener {
        void onSoundCleared(SoundView view);
    }

    public static final class Playback {
        public long startTime;

        public void update() {
            startTime = SystemClock.uptimeMillis();
        }

        public void reset() {
            startTime = 0;
        }
    }

    public static final class Waveform {
        /** Peak levels 0..1, one per bar. */
        public float[] levels = new float[0];

        public void reset() {
            levels = new float[0];
        }
    }

    public SoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(0xFFE0E0E0);
        canvas.drawRoundRect(0, 0, width, height, height / 4f, height / 4f, paint);
        float[] levels = waveform.levels;
        paint.setColor(0xFF616161);
        for (int i = 0; i < levels.length; i++) {
            float x = (i + 0.5f) * width / levels.length;
            float half = levels[i] * height / 2f;
            canvas.drawRect(x - 1, height / 2f - half, x + 1, height / 2f + half, paint);
        }
        SoundPlayer player = SoundPlayer.INSTANCE;
        if (playback.startTime > 0 && player.listener == this && player.mediaPlayer != null) {
            if (player.mediaPlayer.isPlaying()) {
                float progress = player.mediaPlayer.getCurrentPosition() / (float) Math.max(1, player.mediaPlayer.getDuration());
                paint.setColor(0xFFFF5722);
                canvas.drawRect(progress * width - 1, 0, progress * width + 1, height, paint);
            }
            postInvalidateOnAnimation();
        }
    }
}
