/*
 * Turns incoming point batches into brush marks on a target bitmap and shows that bitmap on a
 * canvas in draw. setTarget and prepare must run first, because addPoints does nothing until both
 * the bitmap and the pen are set. Each batch is filtered by minimum spacing into a capped point
 * history, with a second history for points reflected across the mirror axis. Each accepted point
 * draws one segment through addPoint, which picks a glow, tapered or scatter mode. The tapered and
 * scatter modes draw into a reused offscreen mask sized to the segment's dirty box and composite
 * it once at the pen's opacity, or draw straight onto the target when the box is empty or too
 * large.
 */
package app.drawing4;

import android.graphics.Bitmap;
import app.brush.preset.CurveEvaluator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.bitmapcache.PointBuffer;
import app.dispatch.DispatchListener;
import brush3.Brush;
import brush3.Painter;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Random;

/**
 * Renders brush strokes into a target bitmap, with optional mirroring.
 */
public class StrokeRenderer implements Painter {

    /**
     * The bitmap that strokes are written to and that draw later shows; mask and scratch regions
     * are clamped to its size.
     */
    public Bitmap sourceBitmap;
    public Canvas mainCanvas;

    /**
     * Zero turns mirroring off; 1 reflects X across mirrorAxis, and any other non-zero value
     * reflects Y.
     */
    public int mirrorMode = 0;
    public int mirrorAxis = 0;

    /**
     * SRC_ATOP limits the inverted draw to pixels that the destination already covers.
     */
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint maskPaint = new Paint();
    /**
     * Offscreen region for one segment, placed at maskOffsetX/maskOffsetY in target coordinates
     * and reused while its size stays the same.
     */
    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    public float maskOffsetX;
    public float maskOffsetY;

    // Row-by-row compositing buffers so each pixel's alpha can only be raised,
    // never lowered.
    public Bitmap scratchBitmap;
    public Canvas scratchCanvas;
    public int[] rowPixels = new int[0];
    public int[] rowBuffer = new int[0];

    /**
     * Recent accepted points of the stroke and of its reflection, oldest first; addPoint trims
     * each one to a cap after every append.
     */
    public final ArrayDeque<PointF> strokePoints = new ArrayDeque<>();
    public final ArrayDeque<PointF> mirrorPoints = new ArrayDeque<>();
    public final Path path = new Path();

    /**
     * Last accepted point for each history; null means the next point starts a new run and is
     * taken without a spacing check.
     */
    public PointF lastPoint;
    public PointF lastMirrorPoint;

    public StrokePen config;
    public boolean inverted;
    /**
     * Colour applied to every segment; it is read from the pen paint when a stroke starts and
     * replaced by a random shade while sharp corners is on.
     */
    public int strokeColor;

    public final Paint strokePaint = new Paint();

    // Plots rasterized points on currentCanvas using strokePaint.
    public final LineRasterizer.PixelSink sink = new DispatchListener(this, 28);

    /**
     * Canvas the sink draws onto; drawScatter sets it just before each rasterized line.
     */
    public Canvas currentCanvas;

    /**
     * Thin lines are plotted cell by cell through strokePaint, so its anti-aliasing stays off; the
     * bitmap paint filters when it is scaled.
     */
    public StrokeRenderer() {
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        bitmapPaint.setFilterBitmap(true);
        maskPaint.setAntiAlias(false);
        maskPaint.setFilterBitmap(false);
        strokePaint.setAntiAlias(false);
        strokePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Stores the mirror mode and axis that addPoints and mirrorPoint read.
     */
    @Override
    public void setBounds(int mirrorMode, int mirrorAxis) {
        this.mirrorMode = mirrorMode;
        this.mirrorAxis = mirrorAxis;
    }

    /**
     * Must run before addPoints, which returns while config is null, and requires the brush to be
     * a StrokePen. It clears both histories but keeps lastPoint and lastMirrorPoint, which only a
     * zero-count batch resets (renderPolyline resets lastPoint).
     */
    @Override
    public void prepare(Brush brush) {
        this.config = (StrokePen) brush;
        strokePoints.clear();
        mirrorPoints.clear();
        strokeColor = config.paint.getColor();
    }

    /**
     * Consumes interleaved x,y pairs from buffer.points up to writePos, and mirrors each one when
     * mirroring is enabled.
     */
    @Override
    public void addPoints(PointBuffer buffer) {
        if (config == null || mainCanvas == null) return;

        int pts = buffer.count;

        // A zero count marks a new stroke: the target is cleared, the histories and last points
        // are dropped, the pen gets a fresh Random and the colour is read again. The batch's pairs
        // are still drawn afterwards.
        if (pts == 0) {
            mainCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            strokePoints.clear();
            mirrorPoints.clear();
            lastPoint = null;
            lastMirrorPoint = null;
            config.setRandom(new Random());
            strokeColor = config.paint.getColor();
            path.reset();
        }

        float ds = buffer.scale;
        int count = buffer.writePos;

        // An odd writePos leaves its final value unread, because i + 1 must stay below count.
        for (int i = 0; i + 1 < count; i += 2) {
            float x = buffer.points[i];
            float y = buffer.points[i + 1];

            addStrokePoint(x, y, ds, false);
            if (mirrorMode != 0) {
                PointF m = mirrorPoint(x, y);
                addStrokePoint(m.x, m.y, ds, true);
            }
        }

        // With a count of one, the final pair is offered again. It already went through the loop,
        // so the spacing check drops it, except when currentScale() is zero and a second
        // zero-length segment is drawn.
        if (pts == 1) {
            if (count >= 2) {
                float x = buffer.points[count - 2];
                float y = buffer.points[count - 1];
                addStrokePoint(x, y, ds, false);
                if (mirrorMode != 0) {
                    PointF m = mirrorPoint(x, y);
                    addStrokePoint(m.x, m.y, ds, true);
                }
            }
        }
    }

    @Override
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /**
     * Shows the target at the canvas origin, through overlayPaint when inverted; nothing is drawn
     * before a target is set.
     */
    @Override
    public void draw(Canvas canvas) {
        if (sourceBitmap == null) return;

        if (inverted) {
            canvas.drawBitmap(sourceBitmap, 0, 0, overlayPaint);
        } else {
            canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
        }
    }

    /**
     * Spacing filter in front of addPoint. The first point of a run draws a zero-length segment
     * onto itself, and later points draw from the previous accepted point. A point closer than
     * currentScale() is dropped without moving last, so slow motion builds up until the gap is big
     * enough. E.g. with scale 4, a step of (3,0) gives 9 < 16 and is skipped.
     */
    public final void addStrokePoint(float x, float y, float ds, boolean isMirror) {
        ArrayDeque<PointF> deque = isMirror ? mirrorPoints : strokePoints;
        PointF last = isMirror ? lastMirrorPoint : lastPoint;

        if (last == null) {
            addPoint(deque, x, y, x, y, ds);
            if (isMirror) {
                lastMirrorPoint = new PointF(x, y);
            } else {
                lastPoint = new PointF(x, y);
            }
            return;
        }

        float minDist = config.currentScale();
        float dx = x - last.x;
        float dy = y - last.y;
        if (dx * dx + dy * dy < minDist * minDist) {
            return;
        }

        addPoint(deque, last.x, last.y, x, y, ds);
        if (isMirror) {
            lastMirrorPoint = new PointF(x, y);
        } else {
            lastPoint = new PointF(x, y);
        }
    }

    /**
     * Appends the segment end to the history, then draws segment (x1,y1)-(x2,y2) in one of three
     * modes. Glowing merges into the target by raising alpha, tapered draws a curve through the
     * history, and the rest draw scattered hatch lines. ds is the buffer scale that is fed to the
     * pen's curves.
     */
    public final void addPoint(ArrayDeque deque, float x1, float y1, float x2, float y2, float ds) {
        deque.add(new PointF(x2, y2));

        // The tapered curve reads the last sample-rate points, so in that mode the history is cut
        // to that length; e.g. a rate of 8 keeps the 8 newest points and drops the oldest first.
        int cap = config.getTapered() ? config.getSampleRate() : 2048;
        while (deque.size() > cap) {
            deque.removeFirst();
        }

        StrokePen pen = config;
        Paint paint = pen.strokePaint;
        double density = pen.getBlended()
                ? CurveEvaluator.evaluate(pen.getTexture2(), ds)
                : 1.0;
        float strokeWidth = pen.pressureWidth();
        // Opacity is a percentage scaled to 0..255, then multiplied by the second opacity and,
        // when flipped, by the texture curve; e.g. opacity 50 with both factors at 1 gives 127.5.
        float baseAlpha = (pen.opacity * 255f / 100f) * pen.getOpacity2() *
                (pen.getFlipped() ? CurveEvaluator.evaluate(pen.getTexture(), ds) : 1f);

        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);

        // Glow mode pads the segment box by the stroke width, half of (1 + maxWidth/100) and 2
        // pixels, then clamps the box to the target.
        if (pen.getGlowing()) {
            StrokePen pen2 = config;
            float glowPad = (pen2.getMaxWidth() * 0.01F + 1.0F) * 0.5F;
            float pad = paint.getStrokeWidth() + glowPad + 2;
            int l = (int) Math.max(0, Math.floor(Math.min(x1, x2) - pad));
            int t = (int) Math.max(0, Math.floor(Math.min(y1, y2) - pad));
            int r = (int) Math.min(sourceBitmap.getWidth(), Math.ceil(Math.max(x1, x2) + pad));
            int b = (int) Math.min(sourceBitmap.getHeight(), Math.ceil(Math.max(y1, y2) + pad));

            // A box lying fully outside the target has no area, so nothing is drawn.
            if (l >= r || t >= b) return;

            int w = r - l;
            int h = b - t;
            // The scratch bitmap and the row arrays are reallocated only when the box size
            // changes; otherwise they are erased and reused.
            if (scratchBitmap == null
                    || scratchBitmap.getWidth() != w
                    || scratchBitmap.getHeight() != h) {
                if (scratchBitmap != null) scratchBitmap.recycle();
                scratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                scratchCanvas = new Canvas(scratchBitmap);
                rowPixels = new int[w];
                rowBuffer = new int[w];
            }
            scratchBitmap.eraseColor(Color.TRANSPARENT);

            paint.setAlpha(255);
            // Drawn opaque in box-local coordinates; passing l and t shifts the history points the
            // same way.
            drawScatter(scratchCanvas, paint, x1 - l, y1 - t, x2 - l, y2 - t,
                    deque, 255f, density, l, t);

            for (int y = 0; y < h; y++) {
                scratchBitmap.getPixels(rowPixels, 0, w, 0, y, w, 1);
                sourceBitmap.getPixels(rowBuffer, 0, w, l, t + y, w, 1);
                boolean dirty = false;
                for (int x = 0; x < w; x++) {
                    int color = rowPixels[x];
                    int alpha = color >>> 24;
                    if (alpha == 0) continue;
                    // Example: scratch alpha 200 with baseAlpha 127.5 gives 100. A target pixel
                    // with alpha 80 becomes the scratch colour at alpha 100, and one with alpha
                    // 120 is left as it is, so overlapping segments never stack.
                    alpha = (int) (alpha * baseAlpha / 255f);
                    if (alpha > (rowBuffer[x] >>> 24)) {
                        rowBuffer[x] = (color & 0x00FFFFFF) | (alpha << 24);
                        dirty = true;
                    }
                }
                // Rows with no raised pixel are not written back.
                if (dirty) {
                    sourceBitmap.setPixels(rowBuffer, 0, w, l, t + y, w, 1);
                }
            }
        } else if (pen.getTapered()) {
            float dirtyLeft = Math.min(x1, x2);
            float dirtyTop = Math.min(y1, y2);
            float dirtyRight = Math.max(x1, x2);
            float dirtyBottom = Math.max(y1, y2);
            int i = 0;
            // Because tapered mode caps the history at the sample rate, start is never above zero
            // and every stored point widens the box that the curve may cover.
            int start = deque.size() - config.getSampleRate();

            for (PointF pt : (ArrayDeque<PointF>) deque) {
                if (i++ >= start) {
                    dirtyLeft = Math.min(dirtyLeft, pt.x);
                    dirtyTop = Math.min(dirtyTop, pt.y);
                    dirtyRight = Math.max(dirtyRight, pt.x);
                    dirtyBottom = Math.max(dirtyBottom, pt.y);
                }
            }

            float pad = config.pressureWidth() + 2;
            // When the padded box is empty or too large for a mask, the segment goes straight onto
            // the target at baseAlpha with no offset.
            if (!prepareMask(dirtyLeft - pad, dirtyTop - pad, dirtyRight + pad, dirtyBottom + pad)) {
                paint.setAlpha((int) baseAlpha);
                drawCurveSegment(mainCanvas, paint, x1, y1, x2, y2,
                        deque, baseAlpha, 0f, 0f);
                return;
            }

            // Accumulate opaquely first so segments do not compound.
            drawCurveSegment(maskCanvas, paint, x1 - maskOffsetX, y1 - maskOffsetY,
                    x2 - maskOffsetX, y2 - maskOffsetY, deque, 255f, maskOffsetX, maskOffsetY);
            drawMask(baseAlpha);
        } else {
            // Scatter mode pads the segment box by half of (1 + maxWidth/100) plus 2 pixels before
            // sizing the mask.
            float minPad = (pen.getMaxWidth() * 0.01f + 1f) * 0.5f + 2f;
            float dirtyLeft = Math.min(x1, x2) - minPad;
            float dirtyTop = Math.min(y1, y2) - minPad;
            float dirtyRight = Math.max(x1, x2) + minPad;
            float dirtyBottom = Math.max(y1, y2) + minPad;
            if (!prepareMask(dirtyLeft, dirtyTop, dirtyRight, dirtyBottom)) {
                paint.setAlpha((int) baseAlpha);
                drawScatter(mainCanvas, paint, x1, y1, x2, y2, deque, baseAlpha, density, 0f, 0f);
                return;
            }
            drawScatter(maskCanvas, paint, x1 - maskOffsetX, y1 - maskOffsetY, x2 - maskOffsetX,
                    y2 - maskOffsetY, deque, 255f, density, maskOffsetX, maskOffsetY);
            drawMask(baseAlpha);
        }
    }

    /**
     * Composites the finished mask once at the pen opacity, rounded and clamped to 0..255; e.g.
     * 127.5 becomes 128 and 300 becomes 255.
     */
    public final void drawMask(float baseAlpha) {
        maskPaint.setAlpha(Math.max(0, Math.min(255, Math.round(baseAlpha))));
        mainCanvas.drawBitmap(maskBitmap, maskOffsetX, maskOffsetY, maskPaint);
    }

    /**
     * Clamps the dirty box to the target and readies maskBitmap for it. It returns false when the
     * box is empty or over 4,000,000 pixels; e.g. 2001 by 2000 is 4,002,000 and is refused. On
     * success the mask is cleared and its offsets record where it sits, so callers shift
     * coordinates by maskOffsetX/maskOffsetY.
     */
    public final boolean prepareMask(float dirtyLeft, float dirtyTop, float dirtyRight, float dirtyBottom) {
        int l = (int) Math.max(0, Math.floor(dirtyLeft));
        int t = (int) Math.max(0, Math.floor(dirtyTop));
        int r = (int) Math.min(sourceBitmap.getWidth(), Math.ceil(dirtyRight));
        int b = (int) Math.min(sourceBitmap.getHeight(), Math.ceil(dirtyBottom));
        if (l >= r || t >= b) return false;

        int maskWidth = r - l;
        int maskHeight = b - t;
        if ((long) maskWidth * (long) maskHeight > 4_000_000L) return false;

        if (maskBitmap == null
                || maskBitmap.getWidth() != maskWidth
                || maskBitmap.getHeight() != maskHeight) {
            if (maskBitmap != null) maskBitmap.recycle();
            maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }
        maskBitmap.eraseColor(Color.TRANSPARENT);
        maskOffsetX = l;
        maskOffsetY = t;
        return true;
    }

    /**
     * Draws the main segment when rounded, then random short lines from history points that lie
     * within half a pixel of (x2,y2). x1..y2 are already in canvas space, while history points are
     * shifted here by offsetX/offsetY. Paint alpha changes for each line and is set back to alpha
     * at the end.
     */
    public final void drawScatter(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2,
                                  ArrayDeque<PointF> points, float alpha, double density,
                                  float offsetX, float offsetY) {
        StrokePen pen = config;
        float baseWidth = pen.pressureWidth();

        if (pen.getRounded()) {
            paint.setAlpha((int) alpha);
            // Widths up to one pixel are plotted cell by cell through the sink instead of being
            // drawn as a path.
            if (baseWidth <= 1f) {
                currentCanvas = canvas;
                strokePaint.setColor(paint.getColor());
                strokePaint.setAlpha(paint.getAlpha());
                LineRasterizer.drawLine(x1, y1, x2, y2, sink);
            } else {
                path.reset();
                path.moveTo(x1, y1);
                path.lineTo(x2, y2);
                paint.setAntiAlias(true);
                canvas.drawPath(path, paint);
            }
        }

        // radius is a squared distance of 0.25, which is half a pixel.
        double half = 0.5f;
        double radius = half * half;
        double limit = pen.getMinWidth() * radius;
        double weight = pen.getMaxWidth() * 0.01;

        Random rand = pen.getRandom();
        int divisor = pen.paint.getColor();

        for (PointF pt : points) {
            float px = pt.x - offsetX;
            float py = pt.y - offsetY;
            float distX = px - x2;
            float distY = py - y2;
            double distance = distX * distX + distY * distY;

            if (distance >= radius) continue;
            if (!pen.getVelocityScaled() && distance >= radius) continue;

            float k = pen.getMinWidth();
            // A line is drawn when the random value reaches the gate. Without jitter the gate is 1
            // - minWidth, so minWidth 0.3 gives about a 30% chance per point; with jitter the gate
            // grows with distance over limit.
            double gate = pen.getJittered()
                    ? distance / limit
                    : 1.0 - k;

            if (rand.nextDouble() >= gate) {
                // Each line starts at the end point pushed out by the offset times maxWidth/100,
                // and ends at the history point (fade out) or at the end point, pulled back by the
                // same bias.
                float biasX = distX * (float) weight;
                float biasY = distY * (float) weight;
                float shiftA = pen.getFadeOut()
                        ? px - biasX
                        : x2 - biasX;
                float shiftB = pen.getFadeOut()
                        ? py - biasY
                        : y2 - biasY;

                float[] line = new float[]{
                        x2 + biasX, y2 + biasY, shiftA, shiftB
                };

                // Sharp corners pick a colour whose channels are random fractions of the pen
                // colour's channels; it is kept in strokeColor, so later segments start from it.
                if (pen.getSharpCorners()) {
                    int shade = (int) (Color.red(divisor) * rand.nextDouble());
                    int green = (int) (Color.green(divisor) * rand.nextDouble());
                    int blue = (int) (Color.blue(divisor) * rand.nextDouble());
                    strokeColor = Color.argb(255, shade, green, blue);
                    paint.setColor(strokeColor);
                }

                double visible = 1.0;
                if (pen.getDashed()) {
                    visible *= rand.nextDouble() * 1.0;
                }
                // Since distance is below radius, 1 - distance/radius lies in (0,1] and rounds to
                // 1 only up to distance 0.125; points farther out get alpha zero.
                if (pen.getPressureSensitive()) {
                    visible *= (double) Math.round(1.0 - distance / radius);
                }

                paint.setAlpha((int) (alpha * visible));

                if (baseWidth <= 1f) {
                    currentCanvas = canvas;
                    strokePaint.setColor(paint.getColor());
                    strokePaint.setAlpha(paint.getAlpha());
                    LineRasterizer.drawLine(line[0], line[1], line[2], line[3], sink);
                } else {
                    path.reset();
                    path.moveTo(line[0], line[1]);
                    path.lineTo(line[2], line[3]);
                    paint.setAntiAlias(true);
                    canvas.drawPath(path, paint);
                }
            }
        }

        paint.setAlpha((int) alpha);
    }

    /**
     * Draws the straight segment when rounded, then, once the history holds at least sampleRate
     * points, a curve from the oldest stored point to the newest. Control points come from fixed
     * indices; e.g. a rate of 9 uses index 4 for the quadratic (shadowed) curve and indices 3 and
     * 6 for the cubic. History points are shifted here by the offsets, while the segment ends
     * arrive already shifted.
     */
    public final void drawCurveSegment(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2,
                                       ArrayDeque<PointF> points, float alpha,
                                       float offsetX, float offsetY) {
        StrokePen pen = config;
        if (pen.getRounded()) {
            path.reset();
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            paint.setAntiAlias(true);
            canvas.drawPath(path, paint);
        }

        if (points.size() < pen.getSampleRate()) return;

        PointF first = null, q1 = null, mid = null, q3 = null, last = null;
        int i = 0;
        int step = pen.getSampleRate() / 3;

        for (PointF pt : points) {
            last = pt;
            if (i == 0) first = last;
            if (i == pen.getSampleRate() / 2) mid = last;
            if (i == step) q1 = last;
            if (i == step + step) q3 = last;
            i++;
        }

        path.reset();
        path.moveTo(first.x - offsetX, first.y - offsetY);
        if (pen.getShadowed()) {
            path.quadTo(
                    mid.x - offsetX, mid.y - offsetY,
                    last.x - offsetX, last.y - offsetY
            );
        } else {
            path.cubicTo(
                    q1.x - offsetX, q1.y - offsetY,
                    q3.x - offsetX, q3.y - offsetY,
                    last.x - offsetX, last.y - offsetY
            );
        }

        // Curve alpha is scaled by thickness and restored afterwards, so the caller's paint keeps
        // its alpha.
        paint.setAlpha((int) (pen.getThickness() * alpha));
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);
        paint.setAlpha((int) alpha);
    }

    /**
     * Reflects one coordinate across mirrorAxis. Both branches give 2 * axis - v; e.g. axis 100
     * maps 130 to 70 and 70 to 130. Mode 1 reflects X, and any other mode reflects Y.
     */
    public final PointF mirrorPoint(float x, float y) {
        PointF result = new PointF();
        if (mirrorMode == 1) {
            float mirrored = x > mirrorAxis
                    ? mirrorAxis - (x - mirrorAxis)
                    : mirrorAxis + (mirrorAxis - x);
            result.set(mirrored, y);
        } else {
            float mirrored = y > mirrorAxis
                    ? mirrorAxis - (y - mirrorAxis)
                    : mirrorAxis + (mirrorAxis - y);
            result.set(x, mirrored);
        }
        return result;
    }

    /**
     * Redraws a whole stroke from a point list. It clears the target, resets the main history and
     * replays each point with scale 1 and no mirroring, and it needs a target, a pen and at least
     * two points.
     */
    public void renderPolyline(List<float[]> points) {
        if (mainCanvas == null || config == null || points.size() < 2) return;
        mainCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        strokePoints.clear();
        mirrorPoints.clear();
        lastPoint = null;
        config.setRandom(new Random());
        strokeColor = config.paint.getColor();

        for (float[] pt : points) {
            addStrokePoint(pt[0], pt[1], 1f, false);
        }
    }

    /**
     * Must be called before strokes are added, because addPoints does nothing while mainCanvas is
     * null.
     */
    public void setTarget(Bitmap bitmap) {
        sourceBitmap = bitmap;
        mainCanvas = new Canvas(bitmap);
    }
}
