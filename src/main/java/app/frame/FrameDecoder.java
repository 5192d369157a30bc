package app.frame;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import app.framesource.FrameSource;

/**
 * Shared state of the tasks (app.brivovan.detail.DetailTask) that decode an animation's frames in
 * parallel: the next frame index, one renderer per thread, bitmaps handed back for reuse, the
 * decoded frames by index, and a permit released as each task ends. state is a bit set; 8 means the
 * source ran out of frames, and decoded frames are kept only while a bit of 12 is set.
 */
public final class FrameDecoder {
    public final Context context;
    public final FrameSource frameSource;
    public final AtomicInteger frameIndex = new AtomicInteger();
    public final ThreadLocal<FrameRenderer> renderers = new ThreadLocal<>();
    public final Queue<WeakReference<Bitmap>> recycledBitmaps = new ConcurrentLinkedQueue<>();
    public final Map<Integer, Bitmap> frameCache = new ConcurrentHashMap<>();
    public final Semaphore taskCounter = new Semaphore(0);
    public volatile int state;

    public FrameDecoder(Context context, FrameSource frameSource) {
        this.context = context;
        this.frameSource = frameSource;
    }
}
