/*
 * Renders a brush preview over a light checkerboard so that transparent parts of a stroke stay
 * visible. onSizeChanged() builds the opaque checkerboard, an ARGB stroke buffer and the curve
 * points at the view's size. onDraw() renders the buffer again, through a helper chosen by brush
 * type, only while dirty is set, then draws background and buffer. setBrush() goes through
 * invalidateThrottled(), which uses invalidateRunnable and the pending flag so that at most one
 * redraw starts in each 60 ms window.
 */
package cn.bririlia.shdrawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import app.api.DispatchRunnable;
import brush3.Brush;
import app.brush10.CurveUtils;
import app.util.MathUtils;
import app.brush11.PresetBrush;
import app.brush11.PreviewHelper;
import app.brivovan.list2.ActionHandler;
import app.builtin.BrushTool;

/**
 * 在浅色棋盘格背景上渲染笔刷预览，便于观察透明笔触。
 */
public class ShBrushPreviewView extends View {

    public static final int NO_FLAGS = 0;

    public Bitmap backgroundBitmap; // checkerboard
    public Bitmap strokeBitmap;     // the full-size stroke buffer
    public Canvas strokeCanvas;
    public Brush brush;
    public List<float[]> points;
    /**
     * Starts true so that the first draw after the buffer exists renders the stroke.
     */
    public boolean dirty = true;

    // 节流：避免在滑动过程中每帧触发耗时渲染
    public long lastInvalidateTime = 0L;
    public boolean invalidatePending = false;
    private static final long MIN_INVALIDATE_INTERVAL_MS = 60L; // ~16fps，可根据需要调整
    public final Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidatePending = false;
            lastInvalidateTime = SystemClock.uptimeMillis();
            dirty = true;
            postInvalidateOnAnimation();
        }
    };

    public ShBrushPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 请求节流重绘：保证在一定时间窗口内最多触发一次重绘。
     */
    public void invalidateThrottled() {
        // A delayed redraw is already queued and will pick up the latest brush, so further calls
        // are dropped.
        if (invalidatePending) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long delta = now - lastInvalidateTime;
        // With the last redraw at 1000 ms, a call at 1030 gives a delta of 30 and queues the
        // runnable 30 ms later, at 1060; a call at 1070 redraws at once.
        if (delta >= MIN_INVALIDATE_INTERVAL_MS) {
            lastInvalidateTime = SystemClock.uptimeMillis();
            dirty = true;
            postInvalidateOnAnimation();
        } else {
            invalidatePending = true;
            postDelayed(invalidateRunnable, MIN_INVALIDATE_INTERVAL_MS - delta);
        }
    }

    public Brush getBrush() { return brush; }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(invalidateRunnable);
        // Resetting the flag matters: once the runnable is removed, a stale true would make every
        // later invalidateThrottled() return early.
        invalidatePending = false;
        super.onDetachedFromWindow();
    }

    public void setBrush(Brush b) {
        this.brush = b;
        // 使用节流重绘，避免每次笔刷轻微改变就全量重新渲染
        invalidateThrottled();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The buffer is created in onSizeChanged(), so draws before the first non-empty size show
        // nothing.
        if (strokeBitmap == null) {
            return; // not ready
        }

        // 只有在脏标记时才重新渲染笔触内容，节省 CPU/GPU 开销
        if (dirty) {
            // Clearing to transparent first means that a null brush, or one that is neither
            // BrushTool nor PresetBrush, leaves an empty buffer over the checkerboard.
            strokeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (brush instanceof BrushTool) {
                MathUtils.drawBrushPreview(getContext(), (BrushTool) brush, strokeBitmap,
                        new DispatchRunnable(this, 1));
            } else if (brush instanceof PresetBrush) {
                PreviewHelper.renderPreview((PresetBrush) brush, strokeBitmap, points,
                        new ActionHandler(this, 27));
            }

            // Later draws reuse this buffer as it stands until invalidateThrottled() or a size
            // change sets dirty again.
            dirty = false;
        }

    // draw checkerboard
    canvas.drawBitmap(backgroundBitmap, 0, 0, null);
    // draw stroke
    // 涂抹笔刷使用 CurveUtils 提供的画笔绘制笔触缓冲。
    if (brush != null && brush.isSmudge()) {
        canvas.drawBitmap(strokeBitmap, 0, 0, CurveUtils.filterPaint);
    } else {
        canvas.drawBitmap(strokeBitmap, 0, 0, null);
    }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;

        // prepare background checkerboard
        float density = getResources().getDisplayMetrics().density;
        // Cells are 10 dp with a 4 px floor; at density 2 each cell is 20 px, and each 40 px block
        // gets dark squares top-left and bottom-right over the light fill.
        int cell = (int) (10 * density);
        // RGB_565 suffices because the checkerboard is fully opaque.
        Bitmap bg = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas bc = new Canvas(bg);
        Paint p = new Paint(Paint.DITHER_FLAG);
        int light = Color.argb(255, 248, 248, 248);
        int dark = Color.argb(255, 216, 216, 216);
        bc.drawColor(light);
        p.setColor(dark);
        int size = Math.max(4, cell);
        for (int y = 0; y < h; y += size * 2) {
            for (int x = 0; x < w; x += size * 2) {
                float s = size;
                bc.drawRect(x, y, x + s, y + s, p);
                bc.drawRect(x + s, y + s, x + s * 2, y + s * 2, p);
            }
        }
        backgroundBitmap = bg;

        // prepare stroke buffer same size
        strokeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The stroke buffer keeps an alpha channel, so pixels left unpainted let the checkerboard
        // show through.
        strokeCanvas = new Canvas(strokeBitmap);

        // update points for preset preview
        points = CurveUtils.computeCurvePoints(getContext(), w, h);

        // Buffer and points are both new, so the next draw must render the stroke again.
        dirty = true;
    }

    public ShBrushPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
