/*
 * Draws an ink stroke by walking the current brush path one length unit at a time. At each step it
 * works out a dab position, size and color from pressure, speed, taper, blend, mix-in and fade
 * settings. drawDab only queues the dab as a StrokePoint; after the walk, drawPoints fills all
 * queued dabs as circles in one path with a copy of strokePaint and empties the queue. pointIndex
 * and scale carry over between calls, so each call resumes where the previous one stopped on a
 * growing path and tapers from the previous call's pressure.
 */
package brush2;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.LinkedList;
import java.util.List;

import app.brush12.AbstractBrush;
import app.geometry.BrushPath;
import app.paint.PaintSettings;
import brushstate.BrushSettings;
import app.bitmapcache.LineSegment;

/**
 * Ink画笔
 */
public abstract class InkBrush extends AbstractBrush {

    /**
     * When true, fast strokes lower the pressure, and the per-step taper runs even if
     * BrushSettings.tapered is off.
     */
    public boolean pressureSensitive = false;

    public class StrokePoint {
        /**
         * Dab size as passed to drawDab; it is multiplied by 50 to get the drawn circle radius.
         */
        public float radius = 1.0f;
        public float x;
        public float y;

        public StrokePoint(float x, float y, float rotation, float radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }
    }

    /**
     * Filled by drawDab during one drawPoints call and cleared at the end of that call.
     */
    public List<StrokePoint> points = new LinkedList<StrokePoint>();


    @Override
    public void reset() {
        super.reset();
        points.clear();
    }

    @Override
    public void drawPoints(Canvas canvas, boolean drawPoint) {
        // On the first call of a stroke, the walk starts at length 1 and scale is seeded with the
        // current pressure, so the first taper starts from no pressure change.
        if (pointIndex == 0) {
            pointIndex = 1;
            scale = BrushSettings.pressure;
        }

        if (mixIn) {
            // Mix-in weight drops by mixAmount each call and is floored at 0; a lower
            // blendProgress pulls the dab color further toward the sampled color below.
            blendProgress -= mixAmount;
            if (blendProgress < 0) {
                blendProgress = 0;
            }
        }

        int alpha = strokePaint.getAlpha();
        if (fadeOut) {
            // fadeAmount drops by fadeRate each call, is floored at 0, and scales the alpha
            // through fadeAmount / 100.
            fadeAmount -= fadeRate;
            if (fadeAmount < 0) {
                fadeAmount = 0;
            }
            alpha = (int) ((fadeAmount / 100) * alpha);
            if (alpha < 0) alpha = 0;
        }

        int strokeColor = strokePaint.getColor();
        float newPresure = BrushSettings.pressure;
        if (pressureSensitive) {
            double ePower = 0.6f;
            // Pressure is divided by speed^0.6 only when that factor exceeds 0.5; at speed 4 the
            // factor is about 2.30, so a pressure of 1.0 becomes about 0.43.
            float power = (float) Math.pow(BrushSettings.speed, ePower);
            if (power > 0.5f) newPresure /= power;
        }
        if (newPresure > peakPressure) {
            peakPressure = newPresure;
        }

        // pressureEffects 1 or 2 applies pressure to alpha, and 0 or 2 applies it to width, as
        // tested here and below.
        if (BrushSettings.pressureEffects == 1 || BrushSettings.pressureEffects == 2) {
            alpha *= newPresure;
        }
        if (alpha > 255) alpha = 255;
        int dabColor = Color.argb(alpha, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor));

        float strokeWidth = strokePaint.getStrokeWidth();
        if (BrushSettings.pressureEffects == 0 || BrushSettings.pressureEffects == 2) {
            strokeWidth *= newPresure;
        }
        // A zero width is replaced by 1 so that dabs keep a size.
        if (strokeWidth == 0) {
            strokeWidth = 1;
        }
        this.strokeWidth = strokeWidth;

        BrushPath path = this.path;
        PathMeasure pm = new PathMeasure(path, false);
        float pathLength = pm.getLength();
        int startIndex = this.pointIndex;

        this.spacing = pathLength;
        // A tap (drawPoint with a path shorter than 5) draws exactly one dab. Otherwise nothing is
        // drawn until the path is at least 5 long and reaches at least 5 past startIndex; for
        // example, length 12 with pointIndex 9 leaves remaining 3 and returns to wait for more
        // path.
        boolean onePointLine = (drawPoint) && (pathLength < 5);
        float remaining = pathLength - startIndex;
        if (!onePointLine) {
            if (pathLength < 5 || remaining < 5) {
                return;
            }
        }

        float[] tangentVector = new float[2];
        float[] position = new float[2];
        float dabSize = strokeWidth / 100.0f;
        // 混色/渐隐时作为目标的颜色
        int targetColor;
        if (blendEnabled) {
            // With blending on, the color under the path end, mixed by blendColor, becomes both
            // the target color and the paint color.
            pm.getPosTan(pathLength, position, tangentVector);
            targetColor = blendColor(position[0], position[1], strokePaint.getColor(), (int) strokePaint.getStrokeWidth(), alphaPaint.getAlpha());
            strokePaint.setColor(targetColor);
        } else {
            if (mixIn) {
                pm.getPosTan(pathLength, position, tangentVector);
                int mixColor = blendColor(position[0], position[1], strokePaint.getColor(), (int) strokePaint.getStrokeWidth(), alphaPaint.getAlpha());
                int red = Color.red(strokeColor);
                int green = Color.green(strokeColor);
                int blue = Color.blue(strokeColor);
                int mixRed = Color.red(mixColor);
                int mixGreen = Color.green(mixColor);
                int mixBlue = Color.blue(mixColor);
                float progress = blendProgress;
                // Each channel moves from the stroke color toward the sampled color by 1 -
                // blendProgress/100; at progress 25, red 0 against a sampled 200 gives 150.
                dabColor = Color.argb(strokePaint.getAlpha(), (int) ((1.0f - progress / 100.0f) * (mixRed - red) + red),
                        (int) ((1.0f - progress / 100.0f) * (mixGreen - green) + green),
                        (int) ((1.0f - progress / 100.0f) * (mixBlue - blue) + blue));
                strokePaint.setColor(dabColor);
            }
            targetColor = dabColor;
        }
        if (fadeOut) {
            // Fading applies fadeAmount as a percentage to the dab alpha, and the result becomes
            // the target color.
            float fadeAlpha = Color.alpha(dabColor);
            dabColor = Color.argb((int) (fadeAmount / 100.0f * fadeAlpha), Color.red(dabColor), Color.green(dabColor), Color.blue(dabColor));
            strokePaint.setColor(dabColor);
            targetColor = dabColor;
        }

        int n = startIndex;
        // distance steps by 1 from startIndex up to pathLength; a tap runs exactly once because
        // onePointLine is cleared at the end of the first pass.
        while (true) {
            float distance = n;
            if (distance >= pathLength && !onePointLine) break;
            if (BrushSettings.tapered || pressureSensitive) {
                // traveled equals distance - startIndex, so the curve receives the length still
                // ahead out of remaining; the interpolated share of the pressure change since the
                // last call is subtracted, and the result is floored at 0.
                float traveled = remaining - (pathLength - distance);
                float taperedPressure = newPresure - speedCurve.interpolate(newPresure - scale, remaining - traveled, remaining);
                if (taperedPressure < 0) {
                    taperedPressure = 0;
                }

                if (BrushSettings.pressureEffects == 0 || BrushSettings.pressureEffects == 2) {
                    // Width, and the dab size derived from it as width / 100, follow the paint
                    // width times the tapered pressure.
                    dabSize = (this.strokeWidth = strokePaint.getStrokeWidth() * taperedPressure) / 100.0f;
                }

                if (BrushSettings.pressureEffects == 1 || BrushSettings.pressureEffects == 2) {
                    // Alpha comes from PaintSettings.alpha times the tapered pressure, capped at
                    // 255.
                    int strokeAlpha = (int) (PaintSettings.alpha * taperedPressure);
                    if (strokeAlpha > 255) {
                        strokeAlpha = 255;
                    }
                    dabColor = Color.argb(strokeAlpha, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor));
                }
            }

            if ((blendEnabled) || (mixIn) || (fadeOut)) {
                // w is the fraction of this call's walk already done, reshaped by speedCurve with
                // smudge/100*5, and each channel moves that far toward the target; at w 0.5, red 0
                // against a target of 200 gives 100.
                float w = (distance - startIndex) / remaining;
                int strokeAlpha = Color.alpha(dabColor);
                int red = Color.red(dabColor);
                int green = Color.green(dabColor);
                int blue = Color.blue(dabColor);
                w = speedCurve.interpolate(1.0f, w, smudge / 100.0f * 5.0f);
                int paintAlpha = Color.alpha(targetColor);
                int paintRed = Color.red(targetColor);
                int paintGreen = Color.green(targetColor);
                int paintBlue = Color.blue(targetColor);

                int blendAlpha = clamp((int) ((paintAlpha - strokeAlpha) * w + strokeAlpha), 0, 255);
                int r = clamp((int) ((paintRed - red) * w + red), 0, 255);
                int g = clamp((int) ((paintGreen - green) * w + green), 0, 255);
                int b = clamp((int) ((paintBlue - blue) * w + blue), 0, 255);

                // With mix-in alone, the dab keeps strokePaint's alpha instead of the interpolated
                // alpha.
                if (!blendEnabled && !fadeOut) {
                    blendAlpha = strokePaint.getAlpha();
                }
                dabColor = Color.argb(blendAlpha, r, g, b);
                strokePaint.setColor(dabColor);
            }


            pm.getPosTan(distance, position, tangentVector);

            float startX = position[0];
            float startY = position[1];
            float lineLength = 10;
            // The tangent from getPosTan has unit length, so this segment points 10 units along
            // the path; it is used only for strokeAngle.
            float endX = startX + tangentVector[0] * lineLength;
            float endY = startY + tangentVector[1] * lineLength;

            LineSegment line = new LineSegment(startX, startY, endX, endY);
            float angle = line.getAngle();
            this.strokeAngle = angle;
            if (onePointLine) {
                // A tap places its dab at the stroke start. Its size is pressure/2 (or 1/2 without
                // width effects) times PaintSettings.strokeWidth/100; pressure 0.8 with width 20
                // gives 0.08. Its alpha is alphaPaint's alpha, times pressure when alpha effects
                // are on, capped at 255.
                line.X1 = this.startX;
                line.Y1 = this.startY;
                dabSize = (BrushSettings.pressureEffects != 0 && BrushSettings.pressureEffects != 2 ? 1.0f : newPresure) / 2.0f * PaintSettings.strokeWidth / 100.0f;

                int size = (int) ((BrushSettings.pressureEffects != 1 && BrushSettings.pressureEffects != 2 ? 1.0f : newPresure) * alphaPaint.getAlpha());
                if (size > 255) {
                    size = 255;
                }

                dabColor = Color.argb(size, Color.red(dabColor), Color.green(dabColor), Color.blue(dabColor));
            }

            // Only queues the dab; it is drawn with the other queued dabs after the loop.
            drawDab(canvas, line.X1, line.Y1, dabSize * scaleFactor, strokeAngle, dabColor, drawPoint);

            // One step per dab, so the next call resumes at the following length unit.
            this.pointIndex = (int) (this.pointIndex + 1.0f);

            n = (int) (distance + 1.0f);
            onePointLine = false;
        }

        BrushPath brushPath = new BrushPath();
        for (StrokePoint point : points) {
            // A dab size of 0.2 (width 20) gives a radius of 10, and the dirty rect grows to the
            // circle's bounding square.
            brushPath.addCircle(point.x, point.y, point.radius * 50, Path.Direction.CW);
            float rx = point.x;
            float radius = point.radius * 50;
            float ry = point.y;
            extendDirtyRect(rx - radius, ry - radius, rx + radius, ry + radius);
        }
        brushPath.close();

        Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brushPaint.set(strokePaint);
        brushPaint.setStyle(Paint.Style.FILL);
        // The fill paint copies strokePaint and is drawn with the alpha of the last dab.
        brushPaint.setAlpha(Color.alpha(dabColor));

        canvas.drawPath(brushPath, brushPaint);
        // Cleared so that the next call draws only its own dabs.
        points.clear();

        // The next call's taper interpolates from this pressure.
        scale = newPresure;
    }

    @Override
    public void drawDab(Canvas canvas, float cx, float cy, float radius, float rotation, int color, boolean star) {
        // Records the dab for the fill pass in drawPoints instead of painting it.
        points.add(new StrokePoint(cx, cy, rotation, radius));
    }

    @Override
    public void loadPreferences(SharedPreferences pref) {
        super.loadPreferences(pref);
    }

    @Override
    public void savePreferences(SharedPreferences pref) {
        super.savePreferences(pref);
    }
}
