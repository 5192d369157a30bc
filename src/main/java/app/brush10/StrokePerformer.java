/*
 * Routes touch events by brush type and reports each finished stroke. When the current brush is a
 * BrushTool, onMotionEvent hands every event to handleStroke, which packs points into 7-float
 * records and posts them to the BrushEngine worker. That start is held back and retried until a
 * layer bitmap the size of canvasBitmap exists. Other brushes get a Painter picked at the down
 * event, fed through inputBuffer; at lift the result goes to LayerSink as a cropped bitmap, a mask
 * or a path over a dirty rectangle built from bounds. drawLayer composites the layer with the
 * current brush's in-progress output. Action 0 must come before moves; action 3 cancels.
 */
package app.brush10;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import app.api.DispatchRunnable;
import app.blur.LineBrush;
import app.blur.SolidEraserBrush;
import app.blur.StrokeDrawer;
import app.brush.BlurBrushRenderer;
import app.brush.custom.CustomBrushStroke;
import app.brush.preset.SmudgeRenderer;
import app.brush9.StrokePainter;
import app.dialog4.DeferredRunnable;
import app.dispatch.DispatchListener;
import brush.StrokeBrush;
import app.drawing.PaintRenderer;
import app.drawing3.SmoothBrushRenderer;
import app.drawing4.StrokePen;
import app.drawing4.StrokeRenderer;
import app.engine.BrushEngine;
import app.engine.EngineTask;
import app.engine.RefreshTask;
import app.engine.RenderTask;
import app.frame.DrawFrame;
import app.brivovan.detail.DetailTask;
import app.mesh.warp.MeshWarp;
import app.share3.ActionRunnable;
import app.shapes.ShapeBase;
import app.sketch.stroke.PathStroke;
import brush.PenBrush;
import brush3.Brush;
import brush3.LayerPainter;
import brush3.MaskEraser;
import brush3.Painter;
import cn.bririlia.animmaker.view.DrawView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import stroke.ScaledStroke;
import app.builtin.BrushTool;

/**
 * Turns touch events into brush strokes. Brush-tool strokes are fed to the brush engine worker,
 * all other brushes are drawn by a Java painter; finished strokes are reported to a LayerSink.
 */
public class StrokePerformer {
    /**
     * Collects spaced points into inputBuffer through addPoint; its spacing is set from the brush
     * radius before each use, and lastPoint is cleared at every down and cancel.
     */
    public final StrokeInterpolator penState = new StrokeInterpolator();
    /**
     * Smooths raw positions with filter, and at lift interpolateTo returns the points still needed
     * to reach the target; applySettings and reset run at every down.
     */
    public final PenSmoother pointSampler = new PenSmoother();
    /**
     * Per-event point batch: writePos is reset to 0 on every event, count receives the action code
     * and scale the final pressure before the batch reaches a painter.
     */
    public final StrokeSink inputBuffer = new StrokeSink();
    public final StrokeRenderer blankRenderer = new StrokeRenderer();

    /**
     * One painter per brush family; at each down onMotionEvent picks one of these by the class of
     * currentBrush.self() and stores it in renderer.
     */
    public StrokePainter penRenderer = new StrokePainter();
    public StrokeDrawer defaultRenderer = new StrokeDrawer();
    public PathStroke pathRenderer = new PathStroke();
    public LayerPainter imageRenderer = new LayerPainter();
    public MaskEraser tileRenderer = new MaskEraser();
    public SmoothBrushRenderer brushRenderer = new SmoothBrushRenderer();
    public BlurBrushRenderer fillRenderer = new BlurBrushRenderer(); // For CustomBrushStroke
    public PaintRenderer textureRenderer = new PaintRenderer();      // For ScaledStroke
    public SmudgeRenderer maskRenderer = new SmudgeRenderer();       // For PenBrush (bitmap brush)

    /**
     * Refetched from host at every down; volatile so the latest assignment is visible to other
     * threads reading it, such as drawLayer's caller.
     */
    public volatile Brush currentBrush;
    /**
     * Stroke extents in canvas coordinates, reseeded at each down and widened on every event;
     * dirtyRect pads them by a brush margin.
     */
    public Bounds bounds;
    /**
     * 0 means no mirroring, 1 mirrors across the vertical line x = mirrorAxis and 2 across the
     * horizontal line y = mirrorAxis, as mirrorX, mirrorY and mirrorRect apply it.
     */
    public int symmetryMode = 0;
    public int mirrorAxis;
    /**
     * Set at each down to whether currentBrush is a BrushTool; when true, events go to
     * handleStroke and the engine instead of renderer.
     */
    public boolean isShapeTool;
    public BrushPresets host;
    public LayerSink listener;
    /**
     * Size reference for every layer bitmap (getLayerBitmap and setLayerBitmap reject other sizes)
     * and the clamp area for dirty rectangles.
     */
    public Bitmap canvasBitmap;
    public Canvas canvas;
    public Painter renderer;
    /**
     * True from a down until lift or cancel; retryRunnable also clears it after giving up.
     * Non-down events arriving while it is false are ignored.
     */
    public boolean isActive;
    /**
     * Set from the action code on every event: only action 5 turns it on, and drawLayer then draws
     * the plain layer.
     */
    public boolean isEraser;
    /**
     * When set, lift pushes nothing to listener and setLayerBitmap skips ScaledStroke setup.
     */
    public boolean isLocked = false;
    /**
     * True when the painter's brush reports isSmudge; drawLayer then merges layer and painter
     * output inside one saveLayer.
     */
    public boolean useAlphaBlend;
    public boolean isPatterned;

    // Buffer Pool for Strokes
    public final Bitmap[] bitmapPool = new Bitmap[3];
    /**
     * drawLayer stores here the pool index of the cached bitmap it is drawing, or -1 when that
     * bitmap is not in bitmapPool.
     */
    public final SlotRing layerCache = new SlotRing(3);

    /**
     * When non-null, getLayerBitmap casts it to DispatchListener and reads its target as a
     * DrawView; when null, deferredBitmap is used instead.
     */
    public ViewRef viewRef;
    public BitmapSource bitmapSource;
    /**
     * Layer bitmap accepted for a BrushTool stroke, stored at stroke start or by setLayerBitmap.
     */
    public Bitmap deferredBitmap;
    public Bitmap extraBitmap;
    /**
     * Deferred first-stroke retries are posted here, so they run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Number of consecutive retries that found the layer unavailable; reset whenever a retry stops
     * or the stroke starts.
     */
    public int retryCount;

    /**
     * The host supplies the brush through its drawingHelper at each down.
     */
    public StrokePerformer(BrushPresets host) {
        this.host = host;
        bounds = new Bounds();
    }

    /**
     * Ensures a bitmap exists with the requested dimensions, reusing the provided one
     * if possible to avoid allocation churn, otherwise creating a new one.
     */
    public static Bitmap ensureBitmap(Bitmap bmp, int w, int h) {
        if (bmp == null || bmp.isRecycled() || bmp.getWidth() != w || bmp.getHeight() != h) {
            // Recycling only a live bitmap avoids recycling twice; a null input simply allocates.
            if (bmp != null && !bmp.isRecycled()) bmp.recycle();
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        return bmp;
    }

    /**
     * Interleaved 7-float records (see appendPoint); 448 floats hold 64 records before the buffer
     * doubles. pointCount is the number of records, not floats.
     */
    public float[] strokePoints = new float[448];
    public int pointCount;

    /**
     * Polls every 40 ms on the main thread for the layer and engine to become ready, then replays
     * the deferred down through handleStroke. With the 250-attempt cap, 250 x 40 ms gives the
     * ten-second limit.
     */
    public final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that the reschedule below can set it again and handleStroke can
            // schedule a new retry.
            retryScheduled = false;
            // Stop when the stroke started some other way or the gesture has already ended.
            if (strokeActive || !isActive) { retryCount = 0; return; }
            boolean ready = BrushEngine.enabled && getLayerBitmap() != null;
            if (ready) {
                retryCount = 0;
                // startX and startY are the down position saved by onMotionEvent; pressure, tilt
                // and mode come from the values handleStroke saved when it deferred.
                handleStroke(0, startX, startY, deferredScale, deferredX, deferredY, deferredMode);
            } else if (++retryCount > 250) {
                // After ~10 seconds, give up and cancel to prevent hung states.
                retryCount = 0;
                isActive = false;
            } else {
                retryScheduled = true;
                mainHandler.postDelayed(retryRunnable, 40L);
            }
        }
    };

    /**
     * Guards against posting a second retry while one is pending.
     */
    public boolean retryScheduled;

    /**
     * For StrokePen strokes, whether a filtered move has occurred; at lift it decides whether the
     * last raw touch or the lift point is the interpolation target.
     */
    public boolean hasPrevPoint;
    /**
     * Last point appended to strokePoints; handleStroke interpolates toward it at lift.
     */
    public float lastX, lastY;
    /**
     * Previous raw touch and its time, used for the PenBrush speed estimate and the StrokePen lift
     * target.
     */
    public float lastTouchX = 0;
    public float lastTouchY = 0;
    public long lastEventTime = 0;

    /**
     * Event time in seconds; segStart holds it at stroke start, and lastTime is the time of the
     * last record relative to segStart.
     */
    public double now;
    public double segStart;
    public double lastTime;
    /**
     * Output buffer reused by every computeOffset call, so each call overwrites the previous
     * result.
     */
    public final double[] tiltVector = new double[2];

    /**
     * Down position of the current gesture, used by retries and as the first point of two-point
     * painter batches.
     */
    public float startX, startY;
    public float[] mirrorPoints = new float[448]; // Duplicate buffer for mirror mode
    public int mirrorPointCount;
    /**
     * True while a BrushTool stroke accepts points: set only after the engine stroke has been
     * started, and cleared at lift or cancel.
     */
    public volatile boolean strokeActive;
    public volatile boolean pointsAdded;
    public volatile boolean strokeOpen;

    /**
     * An exact event time in milliseconds, used once by the next onMotionEvent; -1 means none, so
     * the current uptime is used.
     */
    public long pendingEventTime = -1L;
    /**
     * Reused for BrushTool points that bypass the smoother, so no object is allocated per move.
     */
    public final PenSmoother.SmoothPoint scratchPoint = new PenSmoother.SmoothPoint(0.0F, 0.0F, 0.0);

    /**
     * Record layout: x, y, pressure, the two computeOffset components, 0 and time. The record goes
     * at index count * 7 of the buffer, and the caller must then increment the matching count. buf
     * must be strokePoints or mirrorPoints itself, because the count and the field to replace are
     * chosen by reference.
     */
    public final void appendPoint(float x, float y, float p, double[] s, float[] buf, double t) {
        int cnt = (buf == strokePoints) ? pointCount : mirrorPointCount;
        // Grows by doubling before overflow: with 448 floats and 64 records, (64 + 1) * 7 = 455 >
        // 448, so the buffer becomes 896 floats and the field is replaced.
        if ((cnt + 1) * 7 > buf.length) {
            float[] newBuf = new float[buf.length * 2];
            System.arraycopy(buf, 0, newBuf, 0, buf.length);
            if (buf == strokePoints) strokePoints = newBuf;
            else mirrorPoints = newBuf;
            buf = newBuf;
        }
        int i = cnt * 7;
        buf[i] = x;
        buf[i+1] = y;
        buf[i+2] = p;
        buf[i+3] = (float)s[0];
        buf[i+4] = (float)s[1];
        buf[i+5] = 0.0F; // always zero
        buf[i+6] = (float)t;
    }

    /**
     * Cleared at stroke start and on cancel; at lift copies of both lists are taken and the mirror
     * chunk is appended to the copies.
     */
    public List<float[]> pendingChunks = new ArrayList<>();
    public List<Integer> pendingCounts = new ArrayList<>();

    /**
     * Pads the exact bounds of the path by strokeWidth on every side, then clamps left to [0,
     * w-1], top to [0, h-1], right to [0, w] and bottom to [0, h]. Example on a 100x80 canvas with
     * width 4 and path bounds x 10..120, y -5..30: left 6, top -9 becomes 0, right 124 becomes
     * 100, bottom 34, giving (6, 0, 100, 34).
     */
    public final Rect pathBounds(Path path, float strokeWidth) {
        RectF pathRect = new RectF();
        path.computeBounds(pathRect,true);
        int left = (int) Math.floor(pathRect.left - strokeWidth);
        int top = (int) Math.floor(pathRect.top - strokeWidth);
        int right = (int) Math.ceil(pathRect.right + strokeWidth);
        int bottom = (int) Math.ceil(pathRect.bottom + strokeWidth);
        Bitmap bitmap = canvasBitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int pro4 = w - 1;
        if (left <  pro4) {
            pro4 = left ;
            if (left <= 0) {
                pro4 = 0 ;
            }
        }
        left = pro4;
        if (right < w) {
            w = right;
            if (right <= 0) {
                w = 0 ;
            }
        }
        int pro5 = h - 1;
        if (top < h - 1) {
            pro5 = top ;
            if ( top  <= 0 ) {
                pro5 = 0 ;
            }
        }
        top = pro5;
        if (bottom < h) {
            h = bottom;
            if (bottom <= 0) {
                h = 0 ;
            }
        }
        bottom = h;
        return new Rect(left, top, w, bottom);
    }

    /**
     * Clamps in place, only left and top up to 0 and right and bottom down to the bitmap size.
     * Example on 100x80: (-3, 5, 120, 40) becomes (0, 5, 100, 40).
     */
    public final void clampRect(Rect rect, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (rect.left <= 0) {
            rect.left = 0 ;
        }
        if (rect.right >= width) {
            rect.right = width;
        }
        if (rect.top <= 0) {
            rect.top = 0 ;
        }
        if (rect.bottom >= height) {
            rect.bottom = height;
        }
    }

    /**
     * Returns the bitmap of the selected layer, or null when it is recycled
     * or does not match the size of the canvas bitmap.
     */
    public final Bitmap getLayerBitmap() {
        Bitmap bitmap = null;
        // With a view reference the live selected sheet is read each time; without one the last
        // accepted deferredBitmap is checked again.
        if (viewRef != null) {
            DrawView drawView = (DrawView) ((DispatchListener) viewRef).target;
            DrawFrame drawFrame = drawView.drawFrame;
            if (drawFrame != null && drawFrame.getSelectedSheet() != null) {
                bitmap = drawFrame.getSelectedSheet().getBitmap();
            }
        } else {
            bitmap = deferredBitmap;
        }
        if (bitmap != null) {
            // Invalidate if bitmap reference is recycled or no longer matches the canvas target.
            if (bitmap.isRecycled() || canvasBitmap == null
                    || bitmap.getWidth() != canvasBitmap.getWidth()
                    || bitmap.getHeight() != canvasBitmap.getHeight()) {
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Chooses what to composite for the current brush: erasers, no brush, or an idle BrushTool
     * show the layer alone. A BrushTool stroke shows the cached engine bitmap. Plain painters draw
     * over the layer. CustomBrushStroke, PenBrush and ScaledStroke show their own working bitmap
     * in place of the layer, falling back to the layer when it is missing or recycled.
     */
    public void drawLayer(Canvas canvas, Bitmap layer, Paint paint) {
        Bitmap source;
        if (isEraser) {
            canvas.drawBitmap(layer, 0, 0, paint);
            return;
        }
        if (this.currentBrush == null) {
            canvas.drawBitmap(layer, 0, 0, paint);
            return;
        }
        if (this.isShapeTool) {
            Bitmap bitmap = this.cachedBitmap;
            // The cached bitmap is shown only while a stroke is live or committed, the bitmap is
            // usable, and redrawNeeded is set; otherwise the layer is drawn.
            if ((!this.strokeActive && !this.strokeCommitted) || bitmap == null || bitmap.isRecycled() || !this.redrawNeeded) {
                canvas.drawBitmap(layer, 0, 0, paint);
                return;
            }
            // Linear search of the pool for the cached bitmap; i ends as its index, or -1 when it
            // is not pooled.
            int i = 0;
            while (true) {
                Bitmap[] bitmapArr = this.bitmapPool;
                if (i < bitmapArr.length) {
                    if (bitmapArr[i] == bitmap) {
                        break;
                    } else {
                        i++;
                    }
                } else {
                    i = -1;
                    break;
                }
            }
            // The slot stays marked for the duration of the draw; finally clears it only if it
            // still holds this index, so a different value written meanwhile is kept.
            layerCache.pendingSlot = i;
            try {
                canvas.drawBitmap(bitmap, 0, 0, paint);
                return;
            } finally {
                if (layerCache.pendingSlot == i) {
                    layerCache.pendingSlot = -1;
                }
            }
        } else if (!this.currentBrush.getClass().equals(CustomBrushStroke.class) && !(this.currentBrush instanceof PenBrush) && !(this.currentBrush instanceof ScaledStroke)) {
            Painter painter = this.renderer;
            // Without smudging, the painter draws straight over the layer; with no painter only
            // the layer appears.
            if (painter == null || !this.useAlphaBlend) {
                canvas.drawBitmap(layer, 0, 0, paint);
                Painter painter2 = this.renderer;
                if (painter2 != null) {
                    painter2.draw(canvas);
                    return;
                }
                return;
            } else if (!this.isActive) {
                canvas.drawBitmap(layer, 0, 0, paint);
                return;
            } else {
                // Layer and painter output are combined offscreen and merged with paint once, so
                // the paint's alpha and blend apply to the combined result rather than to each
                // part.
                int saveLayer = canvas.saveLayer(null, paint);
                try {
                    canvas.drawBitmap(layer, 0, 0, null);
                    painter.draw(canvas);
                } finally {
                    canvas.restoreToCount(saveLayer);
                }
            }
        } else if (this.currentBrush instanceof ScaledStroke) {
            // The static warp source is set by setLayerBitmap from canvasBitmap for ScaledStroke
            // brushes.
            Bitmap bitmap2 = MeshWarp.sourceBitmap;
            if (bitmap2 == null || bitmap2.isRecycled()) {
                source = layer;
            } else {
                source = bitmap2;
            }
            canvas.drawBitmap(source, 0, 0, paint);
        } else if (this.currentBrush instanceof PenBrush) {
            Bitmap bitmap3 = this.maskRenderer.getBitmap();
            if (bitmap3 == null || bitmap3.isRecycled()) {
                source = layer;
            } else {
                source = bitmap3;
            }
            canvas.drawBitmap(source, 0, 0, paint);
        } else {
            Bitmap bitmap4 = this.fillRenderer.bitmap;
            if (bitmap4 == null || bitmap4.isRecycled()) {
                source = layer;
            } else {
                source = bitmap4;
            }
            canvas.drawBitmap(source, 0, 0, paint);
        }
    }

    /**
     * Drives the engine stroke for BrushTool brushes: action 0 starts it, action 1 finishes and
     * commits it, and any other action appends one point. It is called from onMotionEvent when
     * isShapeTool is set and from retryRunnable.
     */
    public final void handleStroke(int action, float x, float y, float pressure, float tiltX, float tiltY, int mode) {
        // Written as a negated test so that NaN pressure becomes 1.0 too, along with zero and
        // negative values.
        if (!(pressure > 0.001f)) {
            pressure = 1.0f;
        }
        if (action == 0) {
            strokeOpen = false;
            // With the engine disabled the stroke is dropped, and later events stop at the
            // isActive check.
            if (!BrushEngine.enabled) {
                isActive = false;
                strokeActive = false;
            } else {
                Bitmap bmp = getLayerBitmap();
                // The layer is missing, recycled or a different size from canvasBitmap; the down
                // values are saved for retryRunnable.
                if (bmp == null) {
                    // Layer not ready yet — defer stroke and retry after short delay
                    deferredScale = pressure;
                    deferredX = tiltX;
                    deferredY = tiltY;
                    deferredMode = mode;
                    if (!retryScheduled) {
                        retryScheduled = true;
                        Log.w("ShDrawingPerformer", new StringBuilder("first stroke deferred (engineReady=").append(BrushEngine.enabled)
                            .append(", layerBitmap=").append(bmp != null).append(")").toString());
                        mainHandler.postDelayed(retryRunnable, 40L);
                    }
                } else {
                    // Stored so that getLayerBitmap without a view reference keeps returning this
                    // layer.
                    deferredBitmap = bmp;
                    retryCount = 0;
                    strokeOpen = true;
                    redrawNeeded = false;
                    // Float.MAX_VALUE leaves the length unclamped above. tiltX acts as the length
                    // and tiltY as the angle, and both results are read into the RenderTask before
                    // tiltVector is reused.
                    double[] angles2 = computeOffset(tiltVector, tiltX, tiltY, Float.MAX_VALUE);
                    segStart = now;
                    lastTime = 0.0;
                    BrushTool brushTool = (BrushTool) currentBrush;
                    // Copied into locals so the task posted to the worker uses the brush settings
                    // as they were at stroke start; opacity is scaled from 0..100 to 0..1, so 75
                    // becomes 0.75.
                    final int fBrushId = brushTool.id;
                    final boolean fErase = brushTool.eraser;
                    final float fSize = brushTool.size;
                    final float fOpacity = brushTool.opacity / 100f;
                    final int fColor = brushTool.paint.getColor();
                    final int fSymMode = symmetryMode;
                    final float fAxis = mirrorAxis;
                    // Brush settings are posted ahead of the RenderTask that opens the stroke at
                    // the down point.
                    BrushEngine.postToWorker(() -> BrushEngine.applyBrush(fBrushId, fErase, fSize, fOpacity, fColor, fSymMode, fAxis));
                    Bitmap front = bitmapSource != null ? bitmapSource.getFrontBitmap() : null;
                    Bitmap back = bitmapSource != null ? bitmapSource.getBackBitmap() : null;
                    BrushEngine.postToWorker(new RenderTask(bmp, front, back, x, y, pressure, (float) angles2[0], (float) angles2[1], mode));
                    // Leftover records from an earlier stroke are discarded before this stroke's
                    // first move.
                    pointCount = 0;
                    mirrorPointCount = 0;
                    pendingChunks.clear();
                    pendingCounts.clear();
                    // Set only after setup, so moves that arrive during a deferral are dropped by
                    // the !strokeActive check.
                    strokeActive = true;
                    lastX = x;
                    lastY = y;
                    // The smoother restarts at the down point with current settings.
                    pointSampler.applySettings();
                    pointSampler.reset(x, y, pressure);
                    pointsAdded = false;
                    // Posted 24 ms later on the worker handler, and skipped when that handler does
                    // not exist.
                    ActionRunnable actionRunnable = new ActionRunnable(this, 3);
                    Handler workerHandler = BrushEngine.workerHandler;
                    if (workerHandler != null) {
                        workerHandler.postDelayed(actionRunnable, 24L);
                    }
                    scheduleRedraw(false);
                }
            }
        } else if (!strokeActive) {
            return;
        } else {
            if (action == 1) {
                // At lift the offset length is clamped to at most 1.047.
                double[] angles3 = computeOffset(tiltVector, tiltX, tiltY, 1.047f);
                float lx = lastX;
                float ly = lastY;
                // The smoother's remaining points toward the last appended position are added
                // before the final flush.
                if (!(currentBrush instanceof BrushTool)) {
                    if (pointSampler.isActive()) {
                        List<PenSmoother.SmoothPoint> interp = pointSampler.interpolateTo(lx, ly);
                        double tEnd = now - segStart;
                        double tStart = lastTime;
                        int i = 0;
                        for (PenSmoother.SmoothPoint sp : interp) {
                            float ix = sp.x, iy = sp.y, ip = (float) sp.pressure;
                            i++;
                            // Times are spread evenly between lastTime and the current stroke
                            // time: with lastTime 0.20, tEnd 0.30 and 4 points, t is 0.225, 0.25,
                            // 0.275 and 0.30.
                            double t = tStart + (tEnd - tStart) * i / interp.size();
                            appendPoint(ix, iy, ip, angles3, strokePoints, t);
                            pointCount++;
                            if (symmetryMode != 0) {
                                float mx = mirrorX(ix);
                                float my = mirrorY(iy);
                                appendPoint(mx, my, ip, angles3, mirrorPoints, t);
                                mirrorPointCount++;
                            }
                            lastX = ix;
                            lastY = iy;
                            lastTime = t;
                        }
                    }
                }
                // Sends the last records, and force bypasses the flushPending check so the final
                // redraw is always posted.
                flushPoints();
                scheduleRedraw(true);
                // strokeCommitted keeps drawLayer and getAnimate treating the stroke as visible
                // after strokeActive drops.
                strokeActive = false;
                strokeCommitted = true;
                List<float[]> chunks = new ArrayList<>(pendingChunks);
                List<Integer> counts = new ArrayList<>(pendingCounts);
                // The mirror chunk copies exactly mirrorPointCount * 7 floats, and the count is
                // reset.
                if (mirrorPointCount > 0) {
                    float[] mirrorChunk = new float[mirrorPointCount * 7];
                    System.arraycopy(mirrorPoints, 0, mirrorChunk, 0, mirrorChunk.length);
                    chunks.add(mirrorChunk);
                    counts.add(mirrorPointCount);
                    mirrorPointCount = 0;
                }
                // The commit area combines the padded bounds with the engine's own dirty area and
                // the mirror image.
                Rect dirtyRect = dirtyRect();
                boolean isShape = currentBrush instanceof BrushTool;
                FrameRenderTask frameRenderTask = new FrameRenderTask(this, dirtyRect, isShape);
                BrushEngine.postToWorker(new DetailTask(frameRenderTask, 5));
                return;
            } else {
                // BrushTool moves use an unclamped offset length; other brushes clamp it to 1.047.
                double[] angles4 = computeOffset(tiltVector, tiltX, tiltY, !(currentBrush instanceof BrushTool) ? 1.047f : Float.MAX_VALUE);
                pointsAdded = true;
                PenSmoother.SmoothPoint smoothPoint;
                if (currentBrush instanceof BrushTool && !pointSampler.isActive()) {
                    // Brush-tool points skip the smoother unless the stabilizer (stroke_*) is on.
                    // The scratch point is reused, so no object is allocated per move.
                    smoothPoint = scratchPoint;
                    smoothPoint.x = x;
                    smoothPoint.y = y;
                    smoothPoint.pressure = pressure;
                } else {
                    smoothPoint = pointSampler.filter(x, y, pressure, RenderState.scale);
                }
                float px = smoothPoint.x, py = smoothPoint.y, pp = (float) smoothPoint.pressure;
                // Seconds since the stroke started, the time field of the record.
                double tNow = now - segStart;
                appendPoint(px, py, pp, angles4, strokePoints, tNow);
                pointCount++;
                lastX = px;
                lastY = py;
                lastTime = tNow;
                // Mirrored records are kept only for non-BrushTool brushes.
                if (!(currentBrush instanceof BrushTool) && symmetryMode != 0) {
                    float mx = mirrorX(px);
                    float my = mirrorY(py);
                    appendPoint(mx, my, pp, angles4, mirrorPoints, tNow);
                    mirrorPointCount++;
                }
                // Each move is flushed at once, so strokePoints normally holds only this event's
                // records.
                flushPoints();
            }
        }
    }

    /**
     * Copies the first pointCount * 7 floats so the worker gets its own array while strokePoints
     * is reused; nothing is posted when there are no records.
     */
    public final void flushPoints() {
        if (pointCount > 0) {
            float[] data = Arrays.copyOf(strokePoints, pointCount * 7);
            BrushEngine.postToWorker(new EngineTask(data, pointCount, new DispatchRunnable(this, 2)));
            scheduleRedraw(false);
            pointCount = 0;
        }
    }

    /**
     * Pads bounds by half the brush size, or half of MeshWarp.size + cellSize for ScaledStroke,
     * using integer division and a floor of 3, then clamps to the canvas. Example: size 20 and
     * bounds x 50..80, y 30..60 give margin 10 and Rect(40, 20, 90, 70). Size 5 gives 5 / 2 = 2,
     * raised to 3.
     */
    public final Rect dirtyRect() {
        int brushSize = currentBrush.self().getSize();
        int margin = Math.max((currentBrush instanceof ScaledStroke ? MeshWarp.size + MeshWarp.cellSize : brushSize) / 2, 3);
        float marginF = margin;
        int left = Math.max((int) Math.floor(bounds.minX - marginF), 0);
        int top = Math.max((int) Math.floor(bounds.minY - marginF), 0);
        int right = Math.min((int) Math.ceil(bounds.maxX + marginF), canvasBitmap.getWidth());
        int bottom = Math.min((int) Math.ceil(bounds.maxY + marginF), canvasBitmap.getHeight());
        Rect rect = new Rect(left, top, right, bottom);
        if (isShapeTool) {
            // Area the engine has drawn into (inclusive coordinates)
            int[] engineBounds = BrushEngine.dirtyRect;
            if (engineBounds != null) {
                // The engine reports inclusive corners, so 1 is added to right and bottom to form
                // the exclusive edges Rect uses.
                rect.union(engineBounds[0], engineBounds[1], engineBounds[2] + 1, engineBounds[3] + 1);
            }
        }
        if (symmetryMode != 0) {
            // The mirrored union can reach past the canvas, hence the clamp.
            rect = mirrorRect(rect);
            clampRect(rect, canvasBitmap);
        }
        return rect;
    }

    /**
     * Set when a BrushTool stroke lifts.
     */
    public boolean strokeCommitted;

    public volatile Bitmap cachedBitmap; // Bitmap shown while a brush-tool stroke is drawn
    public volatile boolean flushPending; // Dedup flag to avoid excessive redraw calls

    public volatile Runnable pendingTask; // Run when an active brush-tool stroke is cancelled
    public volatile boolean redrawNeeded; // Whether the cached bitmap may be drawn

    /**
     * A non-forced call while flushPending is set posts nothing, so a burst of moves yields one
     * redraw task; lift passes force = true.
     */
    public final void scheduleRedraw(boolean force) {
        if (force || !flushPending) {
            flushPending = true;
            boolean isShape = currentBrush instanceof BrushTool;
            BrushEngine.postToWorker(new DeferredRunnable(this, 3));
        }
    }

    // Symmetry per point
    public final float mirrorX(float x) {
        // Both branches equal 2 * axis - x: with axis 500, x 620 maps to 380 and x 300 to 700. In
        // any mode but 1 x is returned unchanged.
        if (symmetryMode != 1) return x;
        int axis = mirrorAxis;
        return x > axis ? axis - (x - axis) : axis + (axis - x);
    }

    public final float mirrorY(float y) {
        // Same reflection for y, applied only in mode 2.
        if (symmetryMode != 2) return y;
        int axis = mirrorAxis;
        return y > axis ? axis - (y - axis) : axis + (axis - y);
    }

    /**
     * Reflecting swaps the edge order, so min and max rebuild the mirrored rectangle before it is
     * joined with the original. Example with axis 500 in mode 1: x 520..600 reflects to 480 and
     * 400, giving 400..480 and a union of 400..600.
     */
    public final Rect mirrorRect(Rect r) {
        int left = r.left, right = r.right, top = r.top, bottom = r.bottom;
        if (symmetryMode == 1) {
            // Vertical split — mirror across X
            int axis = mirrorAxis;
            left = left > axis ? axis - (left - axis) : axis + (axis - left);
            right = right > axis ? axis - (right - axis) : axis + (axis - right);
        } else if (symmetryMode == 2) {
            // Horizontal split — mirror across Y
            int axis = mirrorAxis;
            top = top > axis ? axis - (top - axis) : axis + (axis - top);
            bottom = bottom > axis ? axis - (bottom - axis) : axis + (axis - bottom);
        }
        Rect mirror = new Rect(Math.min(left, right), Math.min(top, bottom),
                Math.max(left, right), Math.max(top, bottom));
        // Return union of original and mirrored rects
        return new Rect(Math.min(r.left, mirror.left), Math.min(r.top, mirror.top),
                Math.max(r.right, mirror.right), Math.max(r.bottom, mirror.bottom));
    }

    /**
     * Action codes: 0 starts a gesture, 1 lifts, 3 cancels, and 5 marks erasing; every other code,
     * including 5, goes through the move path. toolType is forwarded to handleStroke as its mode.
     */
    public void onMotionEvent(int action, float x, float y, float pressure, int toolType, float tiltX, float tiltY) {
        isEraser = (action == 5);

        // Use precise event time if available
        long timeMillis = (pendingEventTime >= 0) ? pendingEventTime : SystemClock.uptimeMillis();
        // One-shot: the exact time applies to this event only.
        pendingEventTime = -1;
        now = timeMillis / 1000.0;

        // Cancel clears input state; a live BrushTool stroke also gets a RefreshTask on the
        // worker, loses its buffered records and runs pendingTask.
        if (action == 3) {
            this.penState.lastPoint = null;
            this.inputBuffer.writePos = 0;
            this.isActive = false;
            if (this.isShapeTool && this.strokeActive) {
                BrushEngine.postToWorker(RefreshTask.instance);
                this.strokeActive = false;
                pointCount = 0;
                mirrorPointCount = 0;
                pendingChunks.clear();
                pendingCounts.clear();
                Runnable runnable = this.pendingTask;
                if (runnable != null) {
                    runnable.run();
                }
            }
            return;
        }
        if (action == 0) {
            // The brush is fetched only at down, so a brush change applies from the next gesture.
            this.currentBrush = this.host.drawingHelper.getBrush();
            boolean z = this.currentBrush instanceof BrushTool;
            this.isShapeTool = z;
            if (z) {
                Bounds startBounds = this.bounds;
                float f = this.startX;
                startBounds.maxX = f;
                startBounds.minX = f;
                float f2 = this.startY;
                startBounds.maxY = f2;
                startBounds.minY = f2;
            } else {
                // The checks run in order, so a brush matching several of these types gets the
                // first painter listed.
                Brush self = this.currentBrush.self();
                this.useAlphaBlend = self != null && self.isSmudge();
                if (self instanceof StrokeBrush) {
                    this.renderer = this.brushRenderer;
                } else if (self instanceof app.brush9.Brush) {
                    this.renderer = this.penRenderer;
                    // The pen renderer draws the stroke into canvasBitmap, as the line renderer does.
                    this.penRenderer.setLayer(this.canvasBitmap);
                } else if (self instanceof ShapeBase) {
                    this.renderer = this.pathRenderer;
                } else if (self instanceof LineBrush) {
                    LayerPainter brushLine = this.imageRenderer;
                    this.renderer = brushLine;
                    // The LineBrush painter draws into canvasBitmap through a new Canvas made at
                    // each down.
                    Bitmap bitmap = brushLine.bitmap = this.canvasBitmap;
                    brushLine.layer = new Canvas(bitmap);
                } else if (self instanceof SolidEraserBrush) {
                    MaskEraser brushTile = this.tileRenderer;
                    this.renderer = brushTile;
                    brushTile.bitmap = this.canvasBitmap;
                } else if (self instanceof CustomBrushStroke) {
                    this.renderer = this.fillRenderer;
                } else if (self instanceof PenBrush) {
                    this.renderer = this.maskRenderer;
                } else if (self instanceof StrokePen) {
                    this.renderer = this.blankRenderer;
                } else if (self instanceof ScaledStroke) {
                    this.renderer = this.textureRenderer;
                } else {
                    this.renderer = this.defaultRenderer;
                }
                // Each down reconfigures the chosen painter with the brush, the symmetry settings
                // and the inversion flag.
                this.renderer.prepare(self);
                this.renderer.setBounds(symmetryMode, mirrorAxis);
                this.renderer.setInverted(this.isPatterned);
                this.penState.spacing = self.getRadius();
            }
            this.isActive = true;
            this.penState.lastPoint = null;
            this.startX = x;
            this.startY = y;
            // RenderState's static fields are reset for the new gesture; height and minWidth hold
            // the last position, and pressure starts from tiltX.
            RenderState.frameId = System.currentTimeMillis();
            RenderState.pressure = 0.0f;
            RenderState.width = 0.0f;
            this.lastTouchX = x;
            this.lastTouchY = y;
            this.lastEventTime = timeMillis;
            RenderState.frameId = System.currentTimeMillis();
            RenderState.offset = 0.0f;
            RenderState.pressure = tiltX;
            RenderState.width = RenderState.getCurvedPressure();
            RenderState.height = x;
            RenderState.minWidth = y;
            this.pointSampler.applySettings();
            this.pointSampler.reset(x, y, pressure);
            this.hasPrevPoint = false;
        }
        // Non-down events after lift or cancel, or before any down, end here.
        if (!this.isActive) {
            return;
        }
        // Each event starts a new batch, so painters see only this event's points.
        this.inputBuffer.writePos = 0;
        boolean up = action == 1;
        float smoothX = x;
        float smoothY = y;
        // Only StrokePen brushes on the StrokeRenderer are smoothed here; the smoothed position is
        // then spaced by penState below.
        if (!this.isShapeTool && this.renderer == this.blankRenderer && this.currentBrush.self() instanceof StrokePen) {
            // StrokePen strokes are smoothed before they are interpolated
            if (action == 0) {
                this.hasPrevPoint = false;
            } else if (up) {
                // At lift the last raw touch is the target once moves have been filtered, and the
                // lift point when none were.
                if (this.hasPrevPoint) {
                    smoothX = this.lastTouchX;
                    smoothY = this.lastTouchY;
                } else {
                    smoothX = x;
                    smoothY = y;
                }
                if (this.pointSampler.isActive()) {
                    this.penState.spacing = this.currentBrush.getRadius();
                    for (PenSmoother.SmoothPoint sp : this.pointSampler.interpolateTo(smoothX, smoothY)) {
                        this.penState.addPoint(sp.x, sp.y, this.inputBuffer, false);
                    }
                }
            } else {
                PenSmoother.SmoothPoint filtered = this.pointSampler.filter(x, y, pressure, RenderState.scale);
                smoothX = filtered.x;
                smoothY = filtered.y;
                this.hasPrevPoint = true;
            }
        }
        // Painters of the listed types get spaced points through penState; any other painter gets
        // a two-point batch from the down position to the current point.
        if (!this.isShapeTool) {
            Painter painter2 = this.renderer;
            if (!(painter2 instanceof StrokeDrawer) && !(painter2 instanceof StrokePainter) && !(painter2 instanceof LayerPainter)
                    && !(painter2 instanceof MaskEraser) && !(painter2 instanceof SmoothBrushRenderer)
                    && !(painter2 instanceof BlurBrushRenderer) && !(painter2 instanceof SmudgeRenderer)
                    && !(painter2 instanceof StrokeRenderer)) {
                StrokeSink strokeSink = this.inputBuffer;
                strokeSink.addPoint(this.startX, this.startY);
                strokeSink.addPoint(x, y);
            } else {
                this.penState.spacing = this.currentBrush.getRadius();
                this.penState.addPoint(smoothX, smoothY, this.inputBuffer, up);
            }
        }
        StrokeSink pointBuffer3 = this.inputBuffer;
        // Painters read the action code from count.
        pointBuffer3.count = action;
        if (action == 0) {
            Bounds downBounds = this.bounds;
            downBounds.maxX = x;
            downBounds.minX = x;
            downBounds.maxY = y;
            downBounds.minY = y;
        } else if (!this.isShapeTool) {
            // Non-shape bounds grow from every point pair written this event.
            this.bounds.update(pointBuffer3);
        } else {
            // Shape bounds grow from the raw touch point; else-if suffices while min does not
            // exceed max.
            Bounds shapeBounds = this.bounds;
            if (x < shapeBounds.minX) {
                shapeBounds.minX = x;
            } else if (x > shapeBounds.maxX) {
                shapeBounds.maxX = x;
            }
            if (y < shapeBounds.minY) {
                shapeBounds.minY = y;
            } else if (y > shapeBounds.maxY) {
                shapeBounds.maxY = y;
            }
        }
        // Outside lifts, RenderState accumulates travelled distance scaled by RenderState.scale.
        // Example: from (10, 10) to (13, 14) at scale 2 adds 5 * 2 = 10; once the total passes
        // 100, frameId is refreshed and the total resets.
        if (action != 1) {
            float dx = x - RenderState.height;
            float dy = y - RenderState.minWidth;
            float distSq = (dx * dx) + (dy * dy);
            float pixelDistance = ((float) Math.sqrt(distSq)) * RenderState.scale;
            RenderState.offset += pixelDistance;
            if (RenderState.offset > 100.0f) {
                RenderState.frameId = System.currentTimeMillis();
                RenderState.offset = 0.0f;
            }
            // RenderState.pressure keeps the largest tiltX seen and width the largest
            // curved-pressure value.
            if (tiltX > RenderState.pressure) {
                RenderState.pressure = tiltX;
            }
            float currentPressureWidth = RenderState.getCurvedPressure();
            if (currentPressureWidth > RenderState.width) {
                RenderState.width = currentPressureWidth;
            }
            RenderState.height = x;
            RenderState.minWidth = y;
        }
        float drawPressure = 1.0f;
        // PenBrush speed is in scaled pixels per millisecond. Example: 30 px in 10 ms at scale 1
        // gives 3, thinning min(1, 1) * 0.7 = 0.7, so pressure 0.8 becomes 0.24. 6 px in 10 ms
        // gives 0.2 * 0.7 = 0.14 and 0.688. A zero time step means no thinning.
        if (this.currentBrush instanceof PenBrush) {
            float timeDeltaMillis = timeMillis - this.lastEventTime;
            float movementDist = 0.0f;
            if (timeDeltaMillis > 0.0f) {
                movementDist = ((float) Math.hypot(x - this.lastTouchX, y - this.lastTouchY)) / timeDeltaMillis * RenderState.scale;
            }
            // Calculate velocity-based thinning, capped at a maximum movement factor of 1.0
            float thinning = Math.min(movementDist / 3.0f, 1.0f) * 0.7f;
            // Combine pressure and thinning into the final brush scale
            float combinedScale = (pressure > 0.001f ? pressure : 1.0f) * (1.0f - thinning);
            // Ensure the brush scale doesn't become too small (clamp to minimum 0.01)
            drawPressure = Math.max(combinedScale, 0.01f);
        } else if (pressure > 0.001f && toolType != 1) {
            drawPressure = pressure;
        }
        // Store current touch position and time for next frame
        this.lastTouchX = x;
        this.lastTouchY = y;
        this.lastEventTime = timeMillis;
        // Assign the final calculated pressure/scale to the input buffer
        this.inputBuffer.scale = drawPressure;
        if (this.isShapeTool) {
            // The engine path gets the raw pressure, not drawPressure.
            handleStroke(action, x, y, pressure, tiltX, tiltY, toolType);
        } else {
            Painter painter3 = this.renderer;
            if (painter3 != null) {
                painter3.addPoints(this.inputBuffer);
            }
        }
        // BrushTool strokes are committed by the task handleStroke posted, so nothing is pushed
        // here for them.
        if (action == 1) {
            this.isActive = false;
            if (this.isShapeTool) {
                return;
            }
            // Pushing needs points written by the final event, no lock and a listener.
            if (this.inputBuffer.writePos > 0 && !this.isLocked && this.listener != null) {
                Rect calculateBounds = dirtyRect();
                if (calculateBounds.width() > 0 && calculateBounds.height() > 0) {
                    Brush brush = this.currentBrush.self();
                    // createBitmap with a region returns a new bitmap holding only the dirty area,
                    // which is handed to the listener.
                    if (brush instanceof CustomBrushStroke) {
                        Bitmap bitmap = this.fillRenderer.bitmap;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            this.listener.pushBitmap(Bitmap.createBitmap(bitmap, calculateBounds.left, calculateBounds.top, calculateBounds.width(), calculateBounds.height()), calculateBounds, 1);
                        }
                    } else if (brush instanceof PenBrush) {
                        Bitmap bitmap2 = this.maskRenderer.getBitmap();
                        if (bitmap2 != null && !bitmap2.isRecycled()) {
                            this.listener.pushBitmap(Bitmap.createBitmap(bitmap2, calculateBounds.left, calculateBounds.top, calculateBounds.width(), calculateBounds.height()), calculateBounds, 1);
                        }
                    } else if (brush instanceof ScaledStroke) {
                        Bitmap bmp = MeshWarp.sourceBitmap;
                        PaintRenderer curWarpRenderer = this.textureRenderer;
                        // The warp renderer's own bounds are padded and floored at 0. Example:
                        // minX 40 with MeshWarp.size + cellSize = 30 gives margin 15 and minX 25.
                        float margin = (MeshWarp.size + MeshWarp.cellSize) / 2.0f;
                        curWarpRenderer.minX = Math.max(curWarpRenderer.minX - margin, 0.0f);
                        curWarpRenderer.minY = Math.max(curWarpRenderer.minY - margin, 0.0f);
                        curWarpRenderer.maxX = Math.max(curWarpRenderer.maxX + margin, 0.0f);
                        curWarpRenderer.maxY = Math.max(curWarpRenderer.maxY + margin, 0.0f);
                        Rect dirtyBounds = new Rect((int) curWarpRenderer.minX, (int) curWarpRenderer.minY, (int) curWarpRenderer.maxX, (int) curWarpRenderer.maxY);
                        if (dirtyBounds.width() > 0 && dirtyBounds.height() > 0 && bmp != null && !bmp.isRecycled()) {
                            clampRect(dirtyBounds, bmp);
                            int left = dirtyBounds.left;
                            int top = dirtyBounds.top;
                            Bitmap subBitmap = Bitmap.createBitmap(bmp, left, top, dirtyBounds.right - left, dirtyBounds.bottom - top);
                            listener.pushBitmap(subBitmap, dirtyBounds, 1);
                        }
                    } else if (!(brush instanceof app.brush9.Brush) && !(brush instanceof StrokePen)) {
                        if (brush instanceof StrokeBrush) {
                            if (this.symmetryMode == 0) {
                                Bitmap embedded = this.canvasBitmap;
                                int left = calculateBounds.left;
                                int top = calculateBounds.top;
                                Bitmap subBitmap = Bitmap.createBitmap(embedded, left, top, calculateBounds.right - left, calculateBounds.bottom - top);
                                // StrokeBrush pixels are pushed with the brush paint's alpha.
                                this.listener.pushBitmapAlpha(subBitmap, calculateBounds, brush.paint.getAlpha(), 1);
                                return;
                            }
                            // With symmetry the crop covers both halves, clamped to the canvas.
                            Rect dirty = mirrorRect(calculateBounds);
                            clampRect(dirty, this.canvasBitmap);
                            Bitmap layerBmp = this.canvasBitmap;
                            int left = dirty.left;
                            int top = dirty.top;
                            Bitmap subBitmap = Bitmap.createBitmap(layerBmp, left, top, dirty.right - left, dirty.bottom - top);
                            this.listener.pushBitmapAlpha(subBitmap, dirty, brush.paint.getAlpha(), 1);
                        } else if (brush instanceof ShapeBase) {
                            PathStroke renderer = (PathStroke) this.renderer;
                            Path renderedPath = renderer.path;
                            Paint renderPaint = renderer.paint;
                            // Bounds come from the path padded by its stroke width, or by 10 when
                            // there is no paint.
                            float strokeWidthVal = renderPaint != null ? renderPaint.getStrokeWidth() : 10.0f;
                            Rect pathRect = pathBounds(renderedPath, strokeWidthVal);
                            this.listener.pushPath(renderer.path, renderer.paint, pathRect, 1);
                        } else if (brush instanceof LineBrush) {
                            LayerPainter activeImageRenderer = imageRenderer;
                            // The painter's float bounds are truncated to ints for the crop.
                            Rect mirrorRectBounds = new Rect((int) activeImageRenderer.minX, (int) activeImageRenderer.minY, (int) activeImageRenderer.maxX, (int) activeImageRenderer.maxY);
                            if (mirrorRectBounds.width() > 0 && mirrorRectBounds.height() > 0) {
                                Bitmap embedded = this.canvasBitmap;
                                int left = mirrorRectBounds.left;
                                int top = mirrorRectBounds.top;
                                Bitmap subBitmap = Bitmap.createBitmap(embedded, left, top, mirrorRectBounds.width(), mirrorRectBounds.height());
                                this.listener.pushMaskBitmap(subBitmap, mirrorRectBounds, 1);
                            }
                        } else if (brush instanceof SolidEraserBrush) {
                            // The mask is built from the eraser's cell grid rather than copied
                            // from pixels.
                            Rect tileDirty = tileRenderer.getDirtyRect();
                            if (tileDirty.width() > 0 && tileDirty.height() > 0) {
                                // Build a bitmap of the erased grid cells inside the dirty area
                                MaskEraser eraser = this.tileRenderer;
                                Bitmap eraserBitmap = eraser.bitmap;
                                Bitmap tileMask;
                                if (eraserBitmap != null && !eraserBitmap.isRecycled() && eraser.mask != null) {
                                    Rect area = eraser.getDirtyRect();
                                    int width = area.width();
                                    int height = area.height();
                                    if (width > 0 && height > 0) {
                                        tileMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                        Canvas maskCanvas = new Canvas(tileMask);
                                        // Cell range covering the dirty area. Example: cellSize
                                        // 16, area 40..100 gives columns 40 / 16 = 2 through 99 /
                                        // 16 = 6, and column 2 starts at 32 - 40 = -8 in mask
                                        // coordinates, so the canvas clips it.
                                        int firstColumn = Math.max(0, area.left / eraser.cellSize);
                                        int lastColumn = Math.min(eraser.cols - 1, (area.right - 1) / eraser.cellSize);
                                        int firstRow = Math.max(0, area.top / eraser.cellSize);
                                        int lastRow = Math.min(eraser.rows - 1, (area.bottom - 1) / eraser.cellSize);
                                        for (int column = firstColumn; column <= lastColumn; column++) {
                                            int cellSize = eraser.cellSize;
                                            float cellLeft = column * cellSize * 1.0f - area.left;
                                            // Cell edges are clipped to the mask size so edge
                                            // cells do not extend past it.
                                            float cellRight = Math.min(cellSize + cellLeft, width);
                                            for (int row = firstRow; row <= lastRow; row++) {
                                                // mask is indexed [column][row], and only cells
                                                // marked 1 are painted into the mask.
                                                if (eraser.mask[column][row] == 1) {
                                                    int rowSize = eraser.cellSize;
                                                    float cellTop = row * rowSize * 1.0f - area.top;
                                                    maskCanvas.drawRect(cellLeft, cellTop, cellRight, Math.min(rowSize + cellTop, height), eraser.fillPaint);
                                                }
                                            }
                                        }
                                    } else {
                                        tileMask = null;
                                    }
                                } else {
                                    tileMask = null;
                                }
                                if (tileMask != null) {
                                    // Erase masks are pushed with mode 2, other masks above with
                                    // mode 1.
                                    this.listener.pushMaskBitmap(tileMask, tileDirty, 2);
                                }
                            }
                        } else if (brush instanceof app.blur.StrokeBrush) {
                            // These strokes are pushed as paths, not pixels.
                            StrokeDrawer renderer = (StrokeDrawer) this.renderer;
                            // Smudge strokes are pushed with mode 2
                            int undoType = brush.isSmudge() ? 2 : 1;

                            int i10 = this.symmetryMode;
                            if (i10 != 0) {
                                if (i10 == 1 || i10 == 2) {
                                    // The mirrored path's bounds are joined with the already
                                    // mirrored dirty rectangle so both paths fit.
                                    Rect mirrorRect = pathBounds(renderer.mirroredPath, renderer.strokePaint != null ? renderer.strokePaint.getStrokeWidth() : 10.0f);
                                    Rect fullRect = new Rect();
                                    fullRect.top = Math.min(mirrorRect.top, calculateBounds.top);
                                    fullRect.left = Math.min(mirrorRect.left, calculateBounds.left);
                                    fullRect.right = Math.max(mirrorRect.right, calculateBounds.right);
                                    fullRect.bottom = Math.max(mirrorRect.bottom, calculateBounds.bottom);
                                    this.listener.pushStrokePath(renderer.path, renderer.mirroredPath, renderer.strokePaint, fullRect, undoType);
                                }
                            } else {
                                this.listener.pushPath(renderer.path, renderer.strokePaint, calculateBounds, undoType);
                            }
                        }
                    } else if (this.symmetryMode == 0) {
                        Bitmap embedded = this.canvasBitmap;
                        int left = calculateBounds.left;
                        int top = calculateBounds.top;
                        Bitmap subBitmap = Bitmap.createBitmap(embedded, left, top, calculateBounds.right - left, calculateBounds.bottom - top);
                        this.listener.pushMaskBitmap(subBitmap, calculateBounds, 1);
                    } else {
                        Rect mirrorRectBounds = mirrorRect(calculateBounds);
                        clampRect(mirrorRectBounds, this.canvasBitmap);
                        Bitmap embedded = this.canvasBitmap;
                        int left = mirrorRectBounds.left;
                        int top = mirrorRectBounds.top;
                        Bitmap subBitmap = Bitmap.createBitmap(embedded, left, top, mirrorRectBounds.width(), mirrorRectBounds.height());
                        this.listener.pushMaskBitmap(subBitmap, mirrorRectBounds, 1);
                    }
                }
            }
        }
    }

    /**
     * Installs a layer bitmap for the given brush type: BrushTool keeps a reference only when the
     * size matches canvasBitmap, otherwise null so the next start defers. The other listed types
     * clear canvas, copy the layer into it and point their renderer or the warp source at
     * canvasBitmap.
     */
    public void setLayerBitmap(Bitmap bitmap, Brush brush) {
        if (brush instanceof BrushTool) {
            deferredBitmap = bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != this.canvasBitmap.getWidth()
                    || bitmap.getHeight() != this.canvasBitmap.getHeight() ? null : bitmap;
        } else if (brush instanceof CustomBrushStroke) {
            if (fillRenderer != null && bitmap != null) {
                this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                this.canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                fillRenderer.bitmap = this.canvasBitmap;
            }
        } else if (brush instanceof PenBrush) {
            if (maskRenderer != null && bitmap != null) {
                this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                this.canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                maskRenderer.setBitmap(this.canvasBitmap);
            }
        } else if (brush instanceof ScaledStroke) {
            if (isLocked) {
                return;
            }
            if (this.textureRenderer != null && bitmap != null) {
                this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                this.canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                PaintRenderer warpRenderer = this.textureRenderer;
                MeshWarp.setSource(this.canvasBitmap);
                // Min above max: if the bounds are still like this at lift, padding by 15 gives
                // minX 49985 and maxX 14, a negative width, so nothing is pushed.
                warpRenderer.minX = 50000.0F;
                warpRenderer.minY = 50000.0F;
                warpRenderer.maxX = -1.0F;
                warpRenderer.maxY = -1.0F;
            }
        }
    }

    /** Stores in {@code out} the offset of the given length (clamped to [0, limit]) along the given angle. */
    public final double[] computeOffset(double[] out, float length, float angle, float limit) {
        float clamped = Math.min(Math.max(length, 0.0F), limit);
        double angleD = angle;
        double sin = Math.sin(angleD);
        double lengthD = clamped;
        out[0] = sin * lengthD;
        out[1] = -Math.cos(angleD) * lengthD;
        return out;
    }

    /**
     * Front and back bitmaps passed to the engine's RenderTask; both are null when no source is
     * set.
     */
    public interface BitmapSource { Bitmap getFrontBitmap(); Bitmap getBackBitmap(); }
    public interface ViewRef {}

    public static class Bounds {
        public float minX, minY, maxX, maxY;
        /**
         * Treats writePos as a count of floats read as x, y pairs; an odd trailing float is
         * skipped by the i < count - 1 test.
         */
        public void update(StrokeSink p) {
            int count = p.writePos;
            int i = 0;
            while (i < count - 1) {
                float nx = p.points[i];
                float nx2 = p.points[i + 1];
                i += 2;
                if (nx >= minX) {
                    if (nx > maxX) {
                        maxX = nx;
                    }
                } else {
                    minX = nx;
                }
                if (nx2 >= minY) {
                    if (nx2 > maxY) {
                        maxY = nx2;
                    }
                } else {
                    minY = nx2;
                }
            }
        }
    }

    /**
     * Receives finished strokes; mode is 1 for normal strokes and 2 for smudge strokes and erase
     * masks in the calls made here.
     */
    public interface LayerSink {
        void pushMaskBitmap(Bitmap bitmap, Rect bounds, int mode);
        void pushPath(Path path, Paint paint, Rect bounds, int mode);
        void pushStrokePath(Path path, Path mirrored, Paint paint, Rect bounds, int mode);
        void pushBitmap(Bitmap bmp, Rect bounds, int mode);
        void pushBitmapAlpha(Bitmap bmp, Rect bounds, int alpha, int mode);
        void commitBitmap(Bitmap bmp, Rect bounds, int mode);
    }

    /**
     * Pressure, tilt and mode saved by handleStroke when the first point is deferred.
     */
    public float deferredScale, deferredX, deferredY;
    public int deferredMode;

    /**
     * Read by DrawFrame. mode is the tool mode (0 draws); while a selected region is moved or
     * scaled from sourceRegion to targetRegion, the frame recomposes only their union.
     */
    public int mode;
    public boolean isTransforming, isMoving, isScaling;
    public Rect sourceRegion, targetRegion;

    /** True while drawLayer has a stroke to show: during the gesture and until it is committed. */
    public boolean getAnimate() {
        return isActive || strokeActive || strokeCommitted;
    }

    /**
     * The copy keeps sourceRegion unchanged when union widens the result.
     */
    public Rect dirtyBounds() {
        Rect bounds = new Rect(sourceRegion);
        bounds.union(targetRegion);
        return bounds;
    }
}
