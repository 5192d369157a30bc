/*
 * Rake brush: each dab draws parallel tine lines whose starts are spread across the dab angle and
 * which run forward or backward along it. All placement uses trigonometry on the dab angle instead
 * of rotating the canvas, and metallicity gives each tine its own shade.
 */
package app.sketch.brush;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;



import app.util.MathUtils;
import app.brush12.AbstractBrush;
import app.brush5.ParticleBrush;
import context.AppContext;

public class RakeBrush extends ParticleBrush {
    @Override
    public AbstractBrush createBrush() {
        RakeBrush rakeBrush = new RakeBrush();
        rakeBrush.loadPreferences(AppContext.preferences2);
        return rakeBrush;
    }

    @Override
    public void drawDab(Canvas canvas, float f, float f2, float f3, float f4, int i, boolean z) {
        float radians = (float) Math.toRadians(f4);
        this.paint.setColor(i);
        canvas.save();
        canvas.translate(f, f2);
        this.paint.setStyle(Paint.Style.STROKE);
        // Adding pi/2 gives the direction across the dab angle, along which the tine starts are
        // spread.
        float f5 = (float) (1.5707963267948966d + radians);
        for (int i2 = 0; i2 < this.particles; i2++) {
            float random = (float) Math.random();
            float f6 = 1.0f;
            // Two independent random signs: f7 picks the side of the centre for the start, f6
            // whether the tine runs forward or backward.
            float f7 = random >= 0.5f ? 1.0f : -1.0f;
            float random2 = (float) Math.random();
            if (random2 < 0.5f) {
                f6 = -1.0f;
            }
            // Tine length is the jittered particle size scaled by strokeWidth/100.
            float strokeWidth = (float) ((double) (this.strokeWidth / 100.0f) * MathUtils.randomBetween(this.particleSize - this.sizeJitter, this.particleSize + this.sizeJitter));
            float strokeWidth2 = this.strokeWidth / 2.0f;
            float random3 = (float) (Math.random() * strokeWidth2);
            // Signed offset of up to half the stroke width across the stroke.
            float f8 = f7 * random3;
            float cos = (float) (Math.cos(f5) * f8);
            float sin = (float) (Math.sin(f5) * f8);
            // With f4 of 0 the start is (0, plus or minus offset) and the tine runs horizontally
            // by plus or minus its length, so tines lie parallel to the dab angle.
            float endX = (float) (cos + (f6 * strokeWidth) * Math.cos(radians));
            float endY = (float) (sin + (f6 * strokeWidth) * Math.sin(radians));
            if (this.metallicity > 0.0f) {
                this.paint.setColor(jitterColor(i));
            }
            canvas.drawLine(cos, sin, endX, endY, this.paint);
        }
        canvas.restore();
        float f9 = 100.0f * f3;
        // Square dirty area of half-size 100*f3 around the dab centre.
        extendDirtyRect(f - f9, f2 - f9, f + f9, f2 + f9);
    }

    @Override
    public void loadPreferences(SharedPreferences sharedPreferences) {
        this.brushName = "RAKE";
        this.defaultSpread = 0.4f;
        this.defaultHeadRoll = 1;
        this.defaultPressure = 1;
        this.defaultParticles = 10;
        this.defaultParticleSize = 10.0f;
        this.defaultSizeJitter = 8.0f;
        this.defaultMetallicity = 20.0f;
        super.loadPreferences(sharedPreferences);
    }

    @Override
    public void savePreferences(SharedPreferences sharedPreferences) {
        this.brushName = "RAKE";
        super.savePreferences(sharedPreferences);
    }
}
