/*
 * Paints a stroke as a row of dabs along the recorded path. Each dab is a 100x100 texture built
 * from a set of randomly placed bristles. drawPoints walks the path from pointIndex in fixed steps
 * and works out each dab's size, alpha and colour from pressure, speed, fade and blend settings.
 * It then passes each position and angle to drawDab. drawDab creates the bristles while
 * needsRebuild is set, lets each bristle resample and mix canvas colour on its own countdown,
 * redraws brushTexture only when something changed, and stamps it through the shared matrix. reset
 * sets needsRebuild again, so the next stroke gets new bristles.
 */
package app.brushes;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathMeasure;



import app.bitmapcache.LineSegment;

import app.res.AppContext;

import app.brush12.AbstractBrush;
import app.brush12.BrushBitmapCache;

import app.geometry.BrushPath;
import app.geometry.Point3;

import java.util.LinkedList;
import java.util.List;

import app.paint.PaintSettings;

import app.brush5.ParticleBrush;

import brushstate.BrushSettings;

import app.util.MathUtils;

public class BristleBrush extends ParticleBrush {
    /**
     * Filled by drawDab with one Bristle per particle whenever needsRebuild is set; the texture is
     * redrawn from this list.
     */
    public List<Bristle> bristles = new LinkedList<>();
    /**
     * Cleared at the end of every drawDab and set again by reset, so bristles are regenerated only
     * on the first dab after a reset.
     */
    public boolean needsRebuild = true;
    /**
     * Multiplied by pi to give the range of each bristle's random angle around pi/2; at 1.0 the
     * angles span -pi/2 to 3pi/2, a full circle.
     */
    public float angleSpread = 1.0F;
    /**
     * Number of extra points drawn in a ring around each bristle's point in the texture; truncated
     * to an int when used.
     */
    public float dotsPerBristle = 3.0F;
    public Bitmap brushTexture;

    public BristleBrush() {
        // The texture is 100 px square; drawDab treats (50, 50) as its centre and offsets bristles
        // up to 50 px from it.
        this.brushTexture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        BrushBitmapCache.tintBitmap(this.brushTexture);
    }

    @Override
    public AbstractBrush createBrush() {
        // Returns a fresh brush configured from the stored app preferences, not a copy of this
        // instance's fields.
        BristleBrush brush = new BristleBrush();
        brush.loadPreferences(AppContext.preferences);
        return brush;
    }

    @Override
    public void reset() {
        super.reset();
        // Forces drawDab to rebuild the bristles and redraw the texture on the next dab.
        this.needsRebuild = true;
    }

    @Override
    public void drawPoints(Canvas canvas, boolean lasl) {
        // On the first call of a stroke, drawing starts 1 px into the path and scale is seeded
        // with the current pressure, so the first eased dab has no jump in pressure.
        if (this.pointIndex == 0) {
            this.pointIndex = 1;
            this.scale = BrushSettings.pressure;
        }
        // With mixIn on, blendProgress drops by mixAmount on every call and is floored at 0.
        if (AbstractBrush.mixIn && (this.blendProgress -= AbstractBrush.mixAmount) < 0.0F) {
            this.blendProgress = 0.0F;
        }
        int alpha = this.strokePaint.getAlpha();
        if (AbstractBrush.fadeOut) {
            // fadeAmount acts as a percentage that shrinks by fadeRate on each call; with
            // fadeAmount 50 and alpha 200, alpha becomes 100.
            if ((fadeAmount -= AbstractBrush.fadeRate) < 0.0F) {
                fadeAmount = 0.0F;
            }
            float baseAlpha = alpha;
            alpha = (int) (fadeAmount / 100.0F * baseAlpha);
            if (alpha < 0) {
                alpha = 0;
            }
        }
        int color = this.strokePaint.getColor();
        float pressure = BrushSettings.pressure;
        if (speedScaling) {
            // Fast strokes thin out: pressure is divided by speed^0.6 only when that exceeds 0.5.
            // At speed 4 the divisor is about 2.3, so pressure 1.0 becomes about 0.43.
            float pow = (float) Math.pow(BrushSettings.speed, 0.6000000238418579);
            if (pow > 0.5F) {
                pressure /= pow;
            }
        }
        if (pressure > peakPressure) {
            peakPressure = pressure;
        }
        // pressureEffects, read from these branches: mode 1 or 2 scales alpha by pressure, and
        // mode 0 or 2 scales width by pressure.
        int alphaMode = BrushSettings.pressureEffects;
        int dabAlpha = (int) ((alphaMode != 1 && alphaMode != 2 ? 1.0F : pressure) * alpha);
        if (dabAlpha > 255) {
            dabAlpha = 255;
        }
        int dabColor = Color.argb(dabAlpha, Color.red(color), Color.green(color), Color.blue(color));
        float strokeWidth = this.strokePaint.getStrokeWidth();
        int sizeMode = BrushSettings.pressureEffects;
        float width = strokeWidth * (sizeMode != 0 && sizeMode != 2 ? 1.0F : pressure);
        // A zero width would give a zero-sized dab, so it is replaced by 1.
        if (width == 0.0F) {
            width = 1.0F;
        }
        this.strokeWidth = width;
        // With spread 0.15, brushSize 50 and scaleFactor 1, step = 0.15 * 10 * 50 / 50 = 1.5
        // px. It is raised to at least 1 below.
        float step = spread * 10.0F * PaintSettings.strokeWidth / 50.0F * scaleFactor;
        BrushPath pathCopy = this.path;
        // The whole path is measured on every call; pointIndex records how far along it has
        // already been drawn.
        PathMeasure pathMeasure = new PathMeasure(pathCopy, false);
        float length = pathMeasure.getLength();
        int startIndex = this.pointIndex;
        float start = startIndex;
        this.spacing = length;
        // a short final stroke is drawn as a single tap at the start point
        boolean isFinishing = lasl && length < 5.0F;
        float remaining = length - startIndex;
        // Dabs are drawn for a short finishing stroke, or when both the path and its undrawn
        // remainder are at least 5 px. Otherwise the call waits for more points.
        if (lasl && isFinishing || !(length < 5.0F) && !(remaining < 5.0F)) {
            float[] tan = new float[2];
            float[] pos = new float[2];
            if (step < 1.0F) {
                step = 1.0F;
            }
            // drawDab scales the 100 px texture by this factor, so a width of 50 gives 0.5, which
            // is a 50 px dab.
            float dabSize = width / 100.0F;
            int targetColor;
            if (AbstractBrush.blendEnabled) {
                // With blending on, the canvas colour at the end of the path becomes the target
                // colour that dabs move toward.
                pathMeasure.getPosTan(length, pos, tan);
                targetColor = AbstractBrush.blendColor(pos[0], pos[1], this.strokePaint.getColor(), (int) this.strokePaint.getStrokeWidth(), this.alphaPaint.getAlpha());
                this.strokePaint.setColor(targetColor);
            } else {
                targetColor = dabColor;
            }
            if (AbstractBrush.fadeOut) {
                // Fade is applied again to the dab colour's own alpha, and the faded colour
                // becomes the target, so the later mixing keeps it.
                float colorAlpha = Color.alpha(dabColor);
                dabColor = Color.argb((int) (fadeAmount / 100.0F * colorAlpha), Color.red(dabColor), Color.green(dabColor), Color.blue(dabColor));
                this.strokePaint.setColor(dabColor);
                targetColor = dabColor;
            }
            // Starting from pointIndex lets each call resume where the previous one stopped
            // instead of redrawing the whole path.
            int distance = this.pointIndex;
            while (true) {
                float position = distance;
                // Once the walk passes the path end, the current pressure is saved in scale as the
                // starting value for the next call's easing. A finishing tap always gets its one
                // dab first.
                if (position >= length && !isFinishing) {
                    this.scale = pressure;
                    return;
                }
                if (BrushSettings.pressureEnabled || speedScaling) {
                    // traveled works out to position minus the start index, so remaining -
                    // traveled is the distance left to the path end. With start 10, length 30 and
                    // position 15, traveled is 5 and 15 px are left.
                    float traveled = remaining - (length - position);
                    // The change in pressure since the previous call and the distance left go
                    // through speedCurve.ease, and the result is subtracted from the current
                    // pressure. Negative results clamp to 0.
                    float dabPressure = pressure - speedCurve.ease(pressure - this.scale, remaining - traveled, remaining);
                    if (dabPressure < 0.0F) {
                        dabPressure = 0.0F;
                    }
                    int dabSizeMode = BrushSettings.pressureEffects;
                    if (dabSizeMode == 0 || dabSizeMode == 2) {
                        // Size follows the paint width times the eased pressure, and strokeWidth
                        // is updated along with it.
                        dabSize = (this.strokeWidth = this.strokePaint.getStrokeWidth() * dabPressure) / 100.0F;
                    }
                    int dabAlphaMode = BrushSettings.pressureEffects;
                    if (dabAlphaMode == 1 || dabAlphaMode == 2) {
                        dabAlpha = (int) (PaintSettings.alpha * dabPressure);
                        if (dabAlpha > 255) {
                            dabAlpha = 255;
                        }
                        dabColor = Color.argb(dabAlpha, Color.red(color), Color.green(color), Color.blue(color));
                    }
                }
                if (AbstractBrush.fadeOut || AbstractBrush.blendEnabled) {
                    // progress is this dab's fraction of the new segment. mix eases over a span of
                    // smudge/100*5, and each channel moves linearly toward the target colour.
                    // Channel 100 with target 200 and mix 0.25 gives 125, clamped to 0..255.
                    float progress = (position - start) / remaining;
                    int alpha2 = Color.alpha(dabColor);
                    int red = Color.red(dabColor);
                    int green = Color.green(dabColor);
                    int blue = Color.blue(dabColor);
                    float mix = speedCurve.ease(1.0F, progress, AbstractBrush.smudge / 100.0F * 5.0F);
                    int targetAlpha = Color.alpha(targetColor);
                    int targetRed = Color.red(targetColor);
                    int targetGreen = Color.green(targetColor);
                    int targetBlue = Color.blue(targetColor);
                    int mixedAlpha = clamp((int) ((targetAlpha - alpha2) * mix + alpha2), 0, 255);
                    int mixedRed = clamp((int) ((targetRed - red) * mix + red), 0, 255);
                    int mixedGreen = clamp((int) ((targetGreen - green) * mix + green), 0, 255);
                    int mixedBlue = clamp((int) ((targetBlue - blue) * mix + blue), 0, 255);
                    if (!AbstractBrush.blendEnabled && !AbstractBrush.fadeOut) {
                        mixedAlpha = dabAlpha;
                    }
                    dabColor = Color.argb(mixedAlpha, mixedRed, mixedGreen, mixedBlue);
                    this.strokePaint.setColor(dabColor);
                }
                // The dab position and a point 10 px further along the tangent form the segment
                // given to head.nextAngle; the result is the dab rotation in degrees.
                pathMeasure.getPosTan(position, pos, tan);
                float f4 = pos[0];
                float f5 = pos[1];
                float f6 = pos[0] + (tan[0] * 10.0F);
                float f7 = pos[1] + (tan[1] * 10.0F);
                LineSegment linebmp = new LineSegment(f4, f5, f6, f7);
                float angle = head.nextAngle(linebmp);
                // The tap is drawn at the stroke start with half the pressure-scaled base width,
                // and its alpha is taken from alphaPaint.
                if (isFinishing) {
                    linebmp.X1 = this.startX;
                    linebmp.Y1 = this.startY;
                    int tapSizeMode = BrushSettings.pressureEffects;
                    dabSize = (tapSizeMode != 0 && tapSizeMode != 2 ? 1.0F : pressure) / 2.0F * PaintSettings.strokeWidth / 100.0F;
                    int tapAlphaMode = BrushSettings.pressureEffects;
                    int tapAlpha = (int) ((tapAlphaMode != 1 && tapAlphaMode != 2 ? 1.0F : pressure) * this.alphaPaint.getAlpha());
                    if (tapAlpha > 255) {
                        tapAlpha = 255;
                    }
                    dabColor = Color.argb(tapAlpha, Color.red(dabColor), Color.green(dabColor), Color.blue(dabColor));
                }
                drawDab(canvas, linebmp.X1, linebmp.Y1, dabSize * scaleFactor, angle, dabColor, lasl);
                // Both counters advance by the truncated step. Because step is at least 1, the
                // loop always reaches the path end. isFinishing is cleared, so only the first dab
                // can be a tap.
                this.pointIndex = (int) (this.pointIndex + step);
                distance = (int) (position + step);
                isFinishing = false;
            }
        }
    }

    @Override
    public void drawDab(Canvas canvas, float x, float y, float size, float lineWidth, int color, boolean lasl) {
        // Points the shared cache bitmap at this brush's texture before drawing.
        BrushBitmapCache.bitmap = this.brushTexture;
        if (this.needsRebuild) {
            this.bristles.clear();
            for (int index = 0; index < particles; index++) {
                float spread = this.angleSpread;
                // Each bristle gets an angle of pi/2 plus a random amount within plus or minus
                // angleSpread*pi, a radial offset of -50 to 50 px (half the texture), the dab
                // colour, and a shade offset within plus or minus metallicity.
                float trueRandom = (float) MathUtils.randomRange((float) (-spread * 3.141592653589793), (float) (spread * 3.141592653589793));
                float offset = (float) MathUtils.randomRange(-50.0F, 50.0F);
                this.bristles.add(new Bristle(offset, (float) (trueRandom + 1.5707963267948966), color, (int) MathUtils.randomRange(-metallicity, metallicity)));
            }
        }
        boolean changed = false;
        for (Bristle bristle : this.bristles) {
            boolean rebuilding = this.needsRebuild;
            boolean recolored;
            // Bristles with no lifetime left keep their colour and are not counted as changed.
            if (bristle.lifetime > 0) {
                double distance = bristle.y * size;
                double offsetAngle = bristle.x;
                double rotation = lineWidth;
                // The bristle's canvas position uses its x as an angle added to the dab rotation
                // (degrees converted to radians) and its y as a distance scaled by the dab size.
                float bristleX = (float) (Math.cos(Math.toRadians(rotation) + offsetAngle) * distance + x);
                float bristleY = (float) (Math.sin(Math.toRadians(rotation) + offsetAngle) * distance + y);
                int countdown = bristle.mixCountdown;
                // When the countdown runs out, the bristle restarts its countdown, samples the
                // canvas at its position and mixes toward that sample. The factor
                // mixAmount/3*0.8+0.1 runs from 0.1 at mixAmount 0 to 0.9 at 3.
                if (countdown <= 0) {
                    bristle.resetMixCountdown();
                    int sampled = AbstractBrush.blendColor(bristleX, bristleY,
                            Color.argb(PaintSettings.alpha, Color.red(bristle.color), Color.green(bristle.color), Color.blue(bristle.color)), 2, 255);
                    int sampledColor = Color.argb(bristle.paint.getAlpha(), Color.red(sampled), Color.green(sampled), Color.blue(sampled));
                    int mixed = bristle.blendColors(Color.argb(PaintSettings.alpha, Color.red(bristle.color), Color.green(bristle.color), Color.blue(bristle.color)), sampledColor,
                            AbstractBrush.mixAmount / 3.0F * 0.8F + 0.1F);
                    bristle.applyColor(Color.argb(Color.alpha(color), Color.red(mixed), Color.green(mixed), Color.blue(mixed)));
                    // The unshaded mixed colour is stored, so the shade offset is applied fresh
                    // each time rather than building up.
                    bristle.color = mixed;
                    recolored = true;
                } else if (!rebuilding) {
                    // Countdowns tick only when mixing or blending is on, and never during the
                    // rebuild pass.
                    if (AbstractBrush.mixIn || AbstractBrush.blendEnabled) {
                        countdown--;
                        bristle.mixCountdown = countdown;
                    }
                    recolored = false;
                } else if (!bristle.pendingMix) {
                    recolored = false;
                } else {
                    // During a rebuild pass, a bristle still flagged pendingMix mixes once with
                    // the canvas and then clears its flag.
                    int sampled = AbstractBrush.blendColor(bristleX, bristleY, bristle.color, 2, 255);
                    int sampledColor = Color.argb(bristle.paint.getAlpha(), Color.red(sampled), Color.green(sampled), Color.blue(sampled));
                    int mixed = bristle.blendColors(Color.argb(PaintSettings.alpha, Color.red(bristle.color), Color.green(bristle.color), Color.blue(bristle.color)), sampledColor,
                            AbstractBrush.mixAmount / 3.0F * 0.8F + 0.1F);
                    bristle.applyColor(mixed);
                    bristle.color = mixed;
                    bristle.pendingMix = false;
                    recolored = true;
                }
            } else {
                recolored = false;
            }
            if (recolored) {
                changed = true;
            }
        }
        // redraw the bristle texture when any bristle changed colour
        if (changed || this.needsRebuild) {
            List<Bristle> list = this.bristles;
            Bitmap bitmap = this.brushTexture;
            // The texture is cleared to transparent before every bristle is redrawn, so old points
            // do not linger.
            bitmap.eraseColor(0);
            Canvas canvas2 = new Canvas(bitmap);
            for (Bristle bristle : list) {
                double distance = bristle.y * 1.0F;
                double offsetAngle = bristle.x;
                double center = 50.0F;
                float pointX = (float) (center + distance * Math.cos(offsetAngle));
                float pointY = (float) (center + distance * Math.sin(bristle.x));
                canvas2.drawPoint(pointX, pointY, bristle.paint);
                int dots = (int) this.dotsPerBristle;
                // Adds dots points evenly around a circle whose radius is the bristle's stroke
                // width; with 3 dots they fall at 0, 120 and 240 degrees.
                for (int dot = 0; dot < dots; dot++) {
                    float fraction = (float) dot / dots;
                    float radius = bristle.paint.getStrokeWidth() * 1.0F;
                    double around = fraction * 3.141592653589793 * 2.0;
                    double radiusValue = radius;
                    canvas2.drawPoint((float) (pointX + radiusValue * Math.cos(around)), (float) (pointY + radiusValue * Math.sin(around)), bristle.paint);
                }
            }
        }
        // The tint keeps the dab alpha but takes its RGB from the current paint colour.
        int tint = Color.argb(Color.alpha(color), Color.red(PaintSettings.color), Color.green(PaintSettings.color), Color.blue(PaintSettings.color));
        // Translating by (x-50, y-50) puts the texture centre on the dab point, and the rotation
        // is applied around that point.
        matrix.setTranslate(x - 50.0F, y - 50.0F);
        matrix.postRotate(lineWidth, x, y);
        float tilt = speedCurve.ease(1.0F, BrushSettings.tip.tilt / 1.2566371F, 1.0F);
        float colorAlpha = Color.alpha(color);
        Color.argb((int) (colorAlpha - 0.8F * colorAlpha * tilt), Color.red(color), Color.green(color), Color.blue(color));
        double tiltAmount = tilt;
        // Tilt stretches the dab along the tip's orientation turned by 90 degrees. At orientation
        // 0, stretchX is 0 and stretchY equals tilt.
        float stretchX = (float) (Math.abs(Math.cos(BrushSettings.tip.orientation + 1.5707963267948966)) * tiltAmount);
        float stretchY = (float) (Math.abs(Math.sin(BrushSettings.tip.orientation + 1.5707963267948966)) * tiltAmount);
        matrix.postScale(size + stretchX, size + stretchY, x, y);
        BrushBitmapCache.drawBrush(canvas, matrix, tint);
        // Cleared only after the first dab has used it, so the rebuild happens once per reset.
        this.needsRebuild = false;
        // Half the 100 px texture, scaled by size and grown by tilt. Size 0.5 with no tilt marks
        // 25 px on each side as dirty.
        float extent = (tilt + 1.0F) * size * 50.0F;
        extendDirtyRect(x - extent, y - extent, x + extent, extent + y);
    }

    @Override
    public void loadPreferences(SharedPreferences preferences) {
        // The name and defaults are set before the base loader runs, so it sees the bristle
        // brush's values.
        brushName = "BRISTLES";
        defaultSpread = 0.15F;
        defaultFlow = 255;
        defaultHeadRoll = 0;
        defaultPressure = 0;
        defaultMixIn = true;
        defaultParticles = 20;
        defaultParticleSize = 30.0F;
        defaultSizeJitter = 1.0F;
        defaultMetallicity = 20.0F;
        super.loadPreferences(preferences);
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        // The name is set before the base save runs.
        brushName = "BRISTLES";
        super.savePreferences(preferences);
    }

    /**
     * One hair of the brush. x is used as its angle and y as its radial offset, and it carries its
     * own paint, base colour, shade offset and mix timing.
     */
    public class Bristle extends Point3 {
        /**
         * Number of dabs left before the bristle samples the canvas again.
         */
        public int mixCountdown = 10;
        public Paint paint;
        /**
         * Added to every RGB channel by applyColor, which gives each bristle a slightly lighter or
         * darker shade.
         */
        public float colorOffset;
        public int color;
        public boolean pendingMix;
        public int lifetime;

        public Bristle(float offset, float angle, int color, float colorOffset) {
            super(angle, offset);
            Paint paint = this.paint = new Paint(1);
            this.colorOffset = colorOffset;
            this.color = color;
            paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            double baseSize = BristleBrush.this.particleSize / 50.0F;
            float sizeJitter = BristleBrush.this.sizeJitter;
            float width = (float) (MathUtils.randomRange(-sizeJitter, sizeJitter) / 10.0 + baseSize);
            // Width is particleSize/50 plus a jitter of up to sizeJitter/10, floored at 0.1, then
            // times 10. particleSize 30 with no jitter gives 6 px; the floor is 1 px.
            this.paint.setStrokeWidth((width < 0.1F ? 0.1F : width) * 10.0F);
            this.paint.setAlpha(PaintSettings.alpha);
            resetMixCountdown();
            applyColor(color);
            // About one bristle in six, or every bristle when blending is on, is flagged to mix.
            // Its countdown is then zeroed so it samples the canvas on the first dab.
            this.pendingMix = ((int) (Math.random() * 6.0)) == 0;
            if (AbstractBrush.blendEnabled) {
                this.pendingMix = true;
            }
            this.lifetime = (int) MathUtils.randomRange(400.0F, 1200.0F);
            if (this.pendingMix) {
                this.mixCountdown = 0;
            }
        }

        public void resetMixCountdown() {
            float f = 2.0F - AbstractBrush.mixAmount / 3.0F;
            float spacingRatio = BristleBrush.this.spread;
            // With f = 2 - mixAmount/3, spread 0.15 and mixAmount 0, f is 2 and the countdown
            // falls between about 133 and 533 dabs. Higher mixAmount shortens it.
            this.mixCountdown = (int) MathUtils.randomRange(10.0F / spacingRatio * f, 40.0F / spacingRatio * f);
        }

        public void applyColor(int i) {
            // The offset is truncated to an int and each channel is clamped to 0..255. Alpha
            // passes through unchanged.
            int offset = (int) this.colorOffset;
            int alpha = Color.alpha(i);
            int red = Color.red(i) + offset;
            int green = Color.green(i) + offset;
            int blue = Color.blue(i) + offset;
            if (red < 0) {
                red = 0;
            }
            if (green < 0) {
                green = 0;
            }
            if (blue < 0) {
                blue = 0;
            }
            if (red > 255) {
                red = 255;
            }
            if (green > 255) {
                green = 255;
            }
            if (blue > 255) {
                blue = 255;
            }
            this.paint.setColor(Color.argb(alpha, red, green, blue));
        }

        public final int blendColors(int i, int i2, float f) {
            int alpha = Color.alpha(i);
            int red = Color.red(i);
            int green = Color.green(i);
            int blue = Color.blue(i);
            int alpha2 = Color.alpha(i2);
            int red2 = Color.red(i2);
            int green2 = Color.green(i2);
            int blue2 = Color.blue(i2);
            // Each channel moves from i toward i2 by fraction f; f 0 returns i and f 1 returns i2.
            // Results are clamped to 0..255.
            return Color.argb(clampChannel(((int) (f * ((float) (alpha2 - alpha)))) + alpha), clampChannel(((int) (f * ((float) (red2 - red)))) + red), clampChannel(((int) (f * ((float) (green2 - green)))) + green), clampChannel(((int) (f * ((float) (blue2 - blue)))) + blue));
        }

        public final int clampChannel(int i) {
            if (i < 0) {
                i = 0;
            }
            return i > 255 ? 255 : i;
        }
    }
}
