/*
 * Chalk-style particle brush: each dab scatters a number of filled circles along one line through
 * the dab centre, turned by the dab angle, with random sizes and offsets. Instances come from
 * createBrush, which loads the stored settings, and loadPreferences fills in the chalk defaults
 * before handing over to ParticleBrush.
 */
package app.sketch.brush;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.util.MathUtils;
import app.brush12.AbstractBrush;
import app.brush5.ParticleBrush;
import context.AppContext;

import curve.Curve;
import curve.DefaultCurveGenerator;

public class ChalkBrush extends ParticleBrush {
    public Path circlePath;
    public Curve curve;

    public ChalkBrush() {
        this.curve = new DefaultCurveGenerator();
        this.circlePath = new Path();
        // Circles are filled, so each particle is a solid spot.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.strokePaint.getColor());
        this.circlePath.addCircle(0.0f, 0.0f, 50.0f, Path.Direction.CW);
    }

    @Override
    public AbstractBrush createBrush() {
        ChalkBrush chalkBrush = new ChalkBrush();
        chalkBrush.loadPreferences(AppContext.preferences2);
        return chalkBrush;
    }

    @Override
    public void drawDab(Canvas canvas, float f, float f2, float f3, float f4, int i, boolean z) {
        this.paint.setColor(i);
        canvas.save();
        canvas.translate(f, f2);
        // Canvas.rotate takes degrees, so f4 turns the local axes for the whole dab.
        canvas.rotate(f4);
        // A fixed angle of pi/2 gives cos close to 0 and sin of 1, so every particle lands on the
        // rotated y axis at a signed distance from the centre.
        float f5 = (float) 1.5707963267948966d;
        for (int i2 = 0; i2 < this.particles; i2++) {
            float random = (float) Math.random();
            // The random sign puts the particle on either side of the centre.
            float f6 = random >= 0.5f ? 1.0f : -1.0f;
            if (this.metallicity > 0.0f) {
                // With metallicity above zero each particle gets its own jittered shade of the dab
                // colour; otherwise all of them use colour i.
                this.paint.setColor(jitterColor(i));
            }
            // Radius scales the jittered particle size by strokeWidth/100; strokeWidth 20,
            // particleSize 10 and sizeJitter 8 give a radius between 0.4 and 3.6.
            float strokeWidth = (float) ((double) (this.strokeWidth / 100.0f) * MathUtils.randomBetween(this.particleSize - this.sizeJitter, this.particleSize + this.sizeJitter));
            // The curve, given half the stroke width and a random input, yields the distance from
            // the centre, which the sign then mirrors.
            float evaluate = this.curve.evaluate(this.strokeWidth / 2.0f, (float) Math.random(), 1.0f) * f6;
            canvas.drawCircle((float) (Math.cos(f5) * evaluate), (float) (Math.sin(f5) * evaluate), strokeWidth, this.paint);
        }
        // Restoring undoes the translate and rotate so later drawing on this canvas is not
        // shifted.
        canvas.restore();
        float f7 = 100.0f * f3;
        // The dirty area is a square of half-size 100*f3 around the dab centre; f3 of 0.5 marks 50
        // units on each side.
        extendDirtyRect(f - f7, f2 - f7, f + f7, f2 + f7);
    }

    @Override
    public void loadPreferences(SharedPreferences sharedPreferences) {
        this.brushName = "CHALK";
        this.defaultSpread = 0.4f;
        this.defaultHeadRoll = 1;
        this.defaultPressure = 1;
        this.defaultParticles = 14;
        this.defaultParticleSize = 10.0f;
        this.defaultSizeJitter = 8.0f;
        this.defaultMetallicity = 0.0f;
        // Defaults are set before the superclass load so they are already in place when it runs.
        super.loadPreferences(sharedPreferences);
    }

    @Override
    public void savePreferences(SharedPreferences sharedPreferences) {
        this.brushName = "CHALK";
        super.savePreferences(sharedPreferences);
    }
}
