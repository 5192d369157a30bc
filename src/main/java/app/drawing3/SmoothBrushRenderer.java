/*
 * Renders one brush stroke, optionally with a mirrored copy, into an offscreen canvas and
 * composites the bitmap field onto a target canvas. setBounds and prepare configure mirroring and
 * paint; addPoints is then fed batches whose count marks them as stroke start (0), body (2) or
 * tail (1), and each batch extends shared path and point-list state before the whole offscreen
 * canvas is cleared and redrawn. The first 17 recorded points form a head drawn with growing width
 * and alpha, later points a plain body, and the latest tail batch thins and fades. draw composites
 * the result with the brush alpha, using SRC_ATOP blending in erase mode.
 */
package app.drawing3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

import app.bitmapcache.PointBuffer;
import app.bitmapcache.PoolRegistry;

import brush3.Brush;
import brush3.Painter;

public class SmoothBrushRenderer implements Painter {
    /**
     * Copy of the brush paint with alpha forced to 255; drawTapered and drawInverse overwrite its
     * width and alpha on every segment.
     */
    public Paint strokePaint;
    /**
     * Neither is assigned in this class: canvas is what addPoints paints into and bitmap is what
     * draw composites, so both must be set before those calls.
     */
    public Bitmap bitmap;
    public Canvas canvas;

    /**
     * linePath is the tapered head, mainPath the body after the first 17 points and tailPath the
     * latest tail batch; the mirror set swaps names, with mirrorPath as head and mirrorLinePath as
     * body.
     */
    public final Path mainPath = new Path();
    public final Path linePath = new Path();
    public final Path tailPath = new Path();

    public Path mirrorLinePath = new Path();
    public final Path mirrorPath = new Path();
    public final Path mirrorTailPath = new Path();

    /**
     * Every recorded raw point of the stroke, tail points included; their count decides head
     * versus body and they feed the smoothing average.
     */
    public final List<Float> xPoints = new ArrayList<>();
    public final List<Float> yPoints = new ArrayList<>();

    public final List<Float> mirrorXPoints = new ArrayList<>();
    public final List<Float> mirrorYPoints = new ArrayList<>();

    public int mirrorMode;
    public float strokeWidth;

    /**
     * Last drawn head or body point, used as the tail's start so the tail joins the stroke.
     */
    public float lastX;
    public float lastY;

    public float lastMirrorX;
    public float lastMirrorY;

    /**
     * Number of recent points averaged per drawn point, read once at stroke start; 0 disables
     * smoothing.
     */
    public int smoothingWindow;

    /**
     * Scratch x,y buffers that PathMeasure.getPosTan fills with each segment's ends in drawTapered
     * and drawInverse.
     */
    public final float[] startPos;
    public final float[] endPos;

    public boolean eraseMode = false;

    public int mirrorAxis;

    public Paint eraserPaint;
    /**
     * Paint for normal compositing in draw; it and eraserPaint receive the brush alpha in prepare.
     */
    public final Paint basePaint;

    public SmoothBrushRenderer() {
        strokeWidth = 0f;
        startPos = new float[2];
        endPos = new float[2];
        eraserPaint = new Paint();
        basePaint = new Paint();

        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setFilterBitmap(true);

        eraserPaint.setFilterBitmap(true);
        eraserPaint.setAntiAlias(true);
        // SRC_ATOP shows the composited stroke only where the target already has pixels, which is
        // what erase mode in draw relies on.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    public void setBounds(int mode, int axis) {
        mirrorMode = mode;
        mirrorAxis = axis;
    }

    @Override
    public void prepare(Brush brush) {
        // The brush alpha moves onto the compositing paints and the stroke paint is made opaque,
        // so transparency is applied once to the whole bitmap in draw rather than within the
        // stroke.
        strokePaint = new Paint(brush.paint);
        strokeWidth = strokePaint.getStrokeWidth();
        basePaint.setAlpha(strokePaint.getAlpha());
        eraserPaint.setAlpha(strokePaint.getAlpha());
        strokePaint.setAlpha(255);
    }

    @Override
    public void addPoints(PointBuffer pb) {
        // writePos counts floats, not points; points are read as x,y pairs and a trailing odd
        // float is skipped by the i + 1 < n test.
        int n = pb.writePos;
        switch (pb.count) {
            case 0:
                // Start of a new stroke: the smoothing window is fixed for the whole stroke, and
                // all paths and lists are reset before use.
                PoolRegistry.Sizeable sizer = PoolRegistry.getInstance().sizer;
                smoothingWindow = sizer != null ? sizer.getSize() : 0;

                xPoints.clear();
                yPoints.clear();
                linePath.reset();
                tailPath.reset();
                mainPath.reset();

                if (mirrorMode != 0) {
                    mirrorXPoints.clear();
                    mirrorYPoints.clear();
                    mirrorLinePath.reset();
                    mirrorPath.reset();
                    mirrorTailPath.reset();
                }

                // The first point is recorded here and the loop below starts again at index 0, so
                // xPoints holds it twice and the 17-point head count includes both copies.
                linePath.moveTo(pb.points[0], pb.points[1]);
                xPoints.add(pb.points[0]);
                yPoints.add(pb.points[1]);

                if (mirrorMode != 0) {
                    PointF mp = mirrorPoint(pb.points[0], pb.points[1]);
                    mirrorPath.moveTo(mp.x, mp.y);
                    mirrorXPoints.add(mp.x);
                    mirrorYPoints.add(mp.y);
                }

                // The first 17 points form the tapered head of the stroke
                for (int i = 0; i + 1 < n; i += 2) {
                    // With smoothing, each raw point is recorded first and the drawn point is the
                    // average of the latest recorded points, e.g. window 3 over x values 0, 10,
                    // 20, 30 draws x 20.
                    if (smoothingWindow > 0) {
                        xPoints.add(pb.points[i]);
                        yPoints.add(pb.points[i + 1]);

                        PointF sp = averageRecentPoint();
                        lastX = sp.x;
                        lastY = sp.y;
                        if (xPoints.size() <= 17) {
                            linePath.lineTo(sp.x, sp.y);
                            // Each head point also moves mainPath's start, so the body begins
                            // exactly where the head ends.
                            mainPath.moveTo(sp.x, sp.y);
                        } else {
                            mainPath.lineTo(sp.x, sp.y);
                        }

                        if (mirrorMode != 0) {
                            PointF mp = mirrorPoint(sp.x, sp.y);
                            // The mirror switch tests xPoints, so the mirrored head and body
                            // change over at the same point as the original.
                            if (xPoints.size() <= 17) {
                                mirrorPath.lineTo(mp.x, mp.y);
                                mirrorLinePath.moveTo(mp.x, mp.y);
                            } else {
                                mirrorLinePath.lineTo(mp.x, mp.y);
                            }
                            lastMirrorX = mp.x;
                            lastMirrorY = mp.y;
                        }

                    } else {
                        xPoints.add(pb.points[i]);
                        yPoints.add(pb.points[i + 1]);

                        lastX = pb.points[i];
                        lastY = pb.points[i + 1];

                        if (xPoints.size() <= 17) {
                            linePath.lineTo(pb.points[i], pb.points[i + 1]);
                            mainPath.moveTo(pb.points[i], pb.points[i + 1]);
                        } else {
                            mainPath.lineTo(pb.points[i], pb.points[i + 1]);
                        }

                        if (mirrorMode != 0) {
                            PointF mp = mirrorPoint(pb.points[i], pb.points[i + 1]);
                            if (xPoints.size() <= 17) {
                                mirrorPath.lineTo(mp.x, mp.y);
                                mirrorLinePath.moveTo(mp.x, mp.y);
                            } else {
                                mirrorLinePath.lineTo(mp.x, mp.y);
                            }
                            lastMirrorX = mp.x;
                            lastMirrorY = mp.y;
                        }
                    }
                }
                break;

            case 1:
                // Reset on every batch, so only the latest tail batch is drawn. It starts at the
                // last head or body point saved by count 0 or 2.
                tailPath.reset();
                tailPath.moveTo(lastX, lastY);

                if (mirrorMode != 0) {
                    mirrorTailPath.reset();
                    mirrorTailPath.moveTo(lastMirrorX, lastMirrorY);
                }

                // Tail points are drawn raw, without smoothing, but are still added to xPoints.
                for (int i = 0; i + 1 < n; i += 2) {
                    xPoints.add(pb.points[i]);
                    yPoints.add(pb.points[i + 1]);

                    tailPath.lineTo(pb.points[i], pb.points[i + 1]);

                    if (mirrorMode != 0) {
                        PointF mp = mirrorPoint(pb.points[i], pb.points[i + 1]);
                        mirrorTailPath.lineTo(mp.x, mp.y);
                    }
                }
                break;

            // Continuation batch: the same head and body logic as the start case, without any
            // reset, so the 17-point head can span several batches.
            case 2:
                for (int i = 0; i + 1 < n; i += 2) {
                    if (smoothingWindow > 0) {
                        xPoints.add(pb.points[i]);
                        yPoints.add(pb.points[i + 1]);

                        PointF sp = averageRecentPoint();
                        lastX = sp.x;
                        lastY = sp.y;

                        if (xPoints.size() <= 17) {
                            linePath.lineTo(sp.x, sp.y);
                            mainPath.moveTo(sp.x, sp.y);
                        } else {
                            mainPath.lineTo(sp.x, sp.y);
                        }

                        if (mirrorMode != 0) {
                            PointF mp = mirrorPoint(sp.x, sp.y);
                            if (xPoints.size() <= 17) {
                                mirrorPath.lineTo(mp.x, mp.y);
                                mirrorLinePath.moveTo(mp.x, mp.y);
                            } else {
                                mirrorLinePath.lineTo(mp.x, mp.y);
                            }
                            lastMirrorX = mp.x;
                            lastMirrorY = mp.y;
                        }

                    } else {
                        xPoints.add(pb.points[i]);
                        yPoints.add(pb.points[i + 1]);

                        lastX = pb.points[i];
                        lastY = pb.points[i + 1];

                        if (xPoints.size() <= 17) {
                            linePath.lineTo(pb.points[i], pb.points[i + 1]);
                            mainPath.moveTo(pb.points[i], pb.points[i + 1]);
                        } else {
                            mainPath.lineTo(pb.points[i], pb.points[i + 1]);
                        }

                        if (mirrorMode != 0) {
                            PointF mp = mirrorPoint(pb.points[i], pb.points[i + 1]);
                            // The test is written the other way round here but picks the same
                            // branch as in the other cases.
                            if (xPoints.size() > 17) {
                                mirrorLinePath.lineTo(mp.x, mp.y);
                            } else {
                                mirrorPath.lineTo(mp.x, mp.y);
                                mirrorLinePath.moveTo(mp.x, mp.y);
                            }
                            lastMirrorX = mp.x;
                            lastMirrorY = mp.y;
                        }
                    }
                }
                break;
        }

        // Each batch clears and redraws the full stroke from its paths, so drawing work grows with
        // stroke length.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        drawTapered(canvas, linePath, strokePaint);
        // mainPath is drawn with the width and alpha drawTapered left on strokePaint: full width
        // and 255 when the head is at least one unit long, otherwise whatever an earlier call
        // left.
        canvas.drawPath(mainPath, strokePaint);
        drawInverse(canvas, tailPath, strokePaint);

        if (mirrorMode != 0) {
            drawTapered(canvas, mirrorPath, strokePaint);
            canvas.drawPath(mirrorLinePath, strokePaint);
            drawInverse(canvas, mirrorTailPath, strokePaint);
        }
    }

    @Override
    public void setInverted(boolean invert) {
        eraseMode = invert;
    }

    @Override
    public void draw(Canvas canvas) {
        if (eraseMode) {
            canvas.drawBitmap(bitmap, 0f, 0f, eraserPaint);
        } else {
            canvas.drawBitmap(bitmap, 0f, 0f, basePaint);
        }
    }


    /**
     * Walks the path in one-unit segments up to its length truncated to int, so a path shorter
     * than 1 draws nothing; i * len / len is just i, so segment i spans distance i to i + 1. For
     * length 10, segment 0 gets t 0.1, 10% width and alpha 25, and segment 9 gets t 1, full width
     * and alpha 255.
     */
    public final void drawTapered(Canvas c, Path path, Paint paint) {
        PathMeasure measure = new PathMeasure(path, false);
        int len = (int) measure.getLength();

        for (int i = 0; i < len; i++) {
            measure.getPosTan(i * len * 1.0F / len, startPos, null);
            measure.getPosTan(((i + 1) * len) * 1.0F / len, endPos, null);

            // The 0.1 floor keeps early segments visible on long paths, e.g. on a 100-unit path
            // the first ten segments all use t 0.1.
            float t = Math.max(((i + 1)) * 1.0F / len, 0.1F);

            float w = strokeWidth * t;
            if (w >= strokeWidth) {
                w = strokeWidth;
            }

            paint.setStrokeWidth(w);
            paint.setAlpha((int) (t * 255f));

            c.drawLine(startPos[0], startPos[1], endPos[0], endPos[1], paint);
        }
    }

    /**
     * Same segment walk and t as drawTapered with the weights reversed, so the tail thins and
     * fades toward its end. For length 10, segment 0 gets alpha 229 and 90% width, and segment 9
     * gets alpha 0 and width 0.
     */
    public final void drawInverse(Canvas c, Path path, Paint paint) {
        PathMeasure measure = new PathMeasure(path, false);
        int len = (int) measure.getLength();

        for (int i = 0; i < len; i++) {
            measure.getPosTan(i * len * 1.0F / len, startPos, null);
            measure.getPosTan(((i + 1) * len) * 1.0F / len, endPos, null);

            float t = Math.max(((i + 1)) * 1.0F / len, 0.1F);

            float w = strokeWidth * t;
            if (w >= strokeWidth) {
                w = strokeWidth;
            }

            paint.setAlpha((int) (255f - t * 255f));
            paint.setStrokeWidth(strokeWidth - w);

            c.drawLine(startPos[0], startPos[1], endPos[0], endPos[1], paint);
        }
    }

    // Averages the last smoothingWindow recorded points
    public final PointF averageRecentPoint() {
        float sumX = 0f;
        float sumY = 0f;

        // With fewer points than the window, only those present are averaged; callers add a point
        // first, so getCount is at least 1 and the division is defined.
        int getCount = 0;
        for (int i = 0; i < smoothingWindow; i++) {
            int idx = xPoints.size() - 1 - i;
            if (idx < 0) break;
            sumX += xPoints.get(idx);
            sumY += yPoints.get(idx);
            getCount++;
        }

        return new PointF(sumX / getCount, sumY / getCount);
    }

    // Reflects a point across the mirror axis: horizontally in mode 1, vertically otherwise
    public final PointF mirrorPoint(float x, float y) {
        PointF mp = new PointF();

        // Both branches of each test compute 2 * axis - coordinate, e.g. axis 100 maps x 130 to 70
        // and x 40 to 160; any non-zero mode other than 1 reflects y.
        if (mirrorMode == 1) {
            if (x > mirrorAxis) {
                mp.set(mirrorAxis - (x - mirrorAxis), y);
            } else {
                mp.set(mirrorAxis - x + mirrorAxis, y);
            }
        } else {
            if (y > mirrorAxis) {
                mp.set(x, mirrorAxis - (y - mirrorAxis));
            } else {
                mp.set(x, mirrorAxis - y + mirrorAxis);
            }
        }

        return mp;
    }
}
