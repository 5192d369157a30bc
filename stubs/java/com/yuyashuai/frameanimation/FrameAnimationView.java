/*
 * Stand-in for FrameAnimationView (com.yuyashuai.frameanimation:frameanimation by yuyashuai), which
 * the registry does not serve (jcenter/JitPack only). The library draws on a TextureView from a
 * worker thread; this stand-in is a plain View that decodes the frame files one after another on
 * the main looper, every frame interval, draws the current one in onDraw and reports start, end and
 * progress to the listener. onPause stops playback and keeps the frame list and position, so
 * onResume goes on from there.
 */
package com.yuyashuai.frameanimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FrameAnimationView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = this::showNextFrame;
    private List<FrameAnimation.PathData> frames = new ArrayList<>();
    private int index;
    private boolean playing;
    private boolean autoPlay = true;
    private boolean supportInBitmap;
    private float frameIntervalMs = 42f;
    private FrameAnimation.RepeatMode repeatMode = FrameAnimation.RepeatMode.ONCE;
    private FrameAnimation.ScaleType scaleType = FrameAnimation.ScaleType.CENTER;
    private FrameAnimation.FrameAnimationListener listener;
    private Bitmap current;
    private List<FrameAnimation.PathData> pausedFrames;
    private int pausedIndex;

    public FrameAnimationView(Context context) {
        this(context, null);
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepeatMode(FrameAnimation.RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setScaleType(FrameAnimation.ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    /** With true, each decoded frame reuses the memory of the previous bitmap when it fits. */
    public void setSupportInBitmap(boolean supportInBitmap) {
        this.supportInBitmap = supportInBitmap;
    }

    /** Milliseconds between two frames. */
    public void setFrameInterval(float frameIntervalMs) {
        this.frameIntervalMs = frameIntervalMs;
    }

    /** With false, playAnimation only shows the first frame until playback is started again. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAnimationListener(FrameAnimation.FrameAnimationListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Replaces what is playing with these frames, from the first one. */
    public void playAnimation(List<FrameAnimation.PathData> paths) {
        handler.removeCallbacks(nextFrame);
        frames = new ArrayList<>(paths);
        pausedFrames = null;
        index = 0;
        if (frames.isEmpty()) {
            stopAnimation();
            return;
        }
        if (!autoPlay) {
            playing = false;
            decode(frames.get(0));
            return;
        }
        if (!playing) {
            playing = true;
            if (listener != null) {
                listener.onAnimationStart();
            }
        }
        showNextFrame();
    }

    public void stopAnimation() {
        handler.removeCallbacks(nextFrame);
        if (playing) {
            playing = false;
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    }

    /** Stops a running playback and remembers where it was, for onResume. */
    public void onPause() {
        if (playing) {
            pausedFrames = frames;
            pausedIndex = index;
            stopAnimation();
        }
    }

    public void onResume() {
        if (pausedFrames != null && !pausedFrames.isEmpty()) {
            frames = pausedFrames;
            index = pausedIndex;
            pausedFrames = null;
            playing = true;
            if (listener != null) {
                listener.onAnimationStart();
            }
            showNextFrame();
        }
    }

    /** Stops playback and frees the frame bitmap. */
    public void release() {
        stopAnimation();
        pausedFrames = null;
        frames = new ArrayList<>();
        if (current != null) {
            current.recycle();
            current = null;
        }
    }

    private void showNextFrame() {
        if (!playing) {
            return;
        }
        int total = frames.size();
        if (index >= total) {
            if (repeatMode == FrameAnimation.RepeatMode.INFINITE && total > 0) {
                index = 0;
            } else {
                stopAnimation();
                return;
            }
        }
        int shown = index;
        decode(frames.get(shown));
        index++;
        if (listener != null) {
            listener.onProgress((shown + 1) / (float) total, shown, total);
        }
        if (playing) {
            handler.postDelayed(nextFrame, Math.max(1L, (long) frameIntervalMs));
        }
    }

    private void decode(FrameAnimation.PathData frame) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        if (supportInBitmap && current != null && current.isMutable()) {
            options.inBitmap = current;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(frame.path, options);
        } catch (IllegalArgumentException e) {
            // The old bitmap could not be reused for this frame's size.
            options.inBitmap = null;
            bitmap = BitmapFactory.decodeFile(frame.path, options);
        }
        if (bitmap != null) {
            current = bitmap;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = current;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // CENTER: unscaled, in the middle of the view.
        float left = (getWidth() - bitmap.getWidth()) / 2f;
        float top = (getHeight() - bitmap.getHeight()) / 2f;
        canvas.drawBitmap(bitmap, left, top, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }
}
