/*
 * Calligraphic pen brush: each dab stamps short flat marks at random points inside a disc of half
 * the stroke width, all drawn at a fixed tilt plus the dab angle. Mark thickness comes from
 * particleSize, and the paint's stroke width is raised for the dab and set back to 1 afterwards.
 */
package app.sketch.brush;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.brush12.AbstractBrush;
import app.brush5.ParticleBrush;
import context.AppContext;

public class GraphicPenBrush extends ParticleBrush {
    /**
     * Fixed tilt in degrees added to every dab's rotation.
     */
    public int angle = 45;

    @Override
    public AbstractBrush createBrush() {
        GraphicPenBrush graphicPenBrush = new GraphicPenBrush();
        graphicPenBrush.loadPreferences(AppContext.preferences2);
        return graphicPenBrush;
    }

    @Override
    public void drawDab(Canvas canvas, float f, float f2, float f3, float f4, int i, boolean z) {
        this.paint.setColor(i);
        canvas.save();
        canvas.translate(f, f2);
        // With f4 of 0 the marks sit at 45 degrees.
        canvas.rotate(this.angle + f4);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.particleSize);
        for (int i2 = 0; i2 < this.particles; i2++) {
            // A random angle and a random distance up to half the stroke width place each mark
            // inside the dab disc.
            float random = (float) ((float) Math.random() * 2.0f * 3.141592653589793d);
            float strokeWidth = this.strokeWidth / 2.0f;
            float random2 = (float) (Math.random() * strokeWidth);
            float cos = (float) (Math.cos(random) * random2);
            float sin = (float) (Math.sin(random) * random2);
            if (this.metallicity > 0.0f) {
                this.paint.setColor(jitterColor(i));
            }
            // A segment one unit long on the local y axis, stroked particleSize wide, gives a flat
            // nib-shaped mark along the tilted x axis.
            canvas.drawLine(cos, sin, cos, sin + 1.0f, this.paint);
        }
        this.paint.setStyle(Paint.Style.STROKE);
        // Puts the stroke width back to 1 so the wide setting is not left on the paint.
        this.paint.setStrokeWidth(1.0f);
        canvas.restore();
        float f5 = 100.0f * f3;
        // Same square dirty area of half-size 100*f3 around the dab centre as the other particle
        // brushes.
        extendDirtyRect(f - f5, f2 - f5, f + f5, f2 + f5);
    }

    @Override
    public void loadPreferences(SharedPreferences sharedPreferences) {
        this.brushName = "GRAPHIC_PEN";
        this.defaultSpread = 0.4f;
        // Head roll defaults to 0 here, while the other brushes in this package use 1.
        this.defaultHeadRoll = 0;
        this.defaultPressure = 1;
        this.defaultParticles = 10;
        this.defaultParticleSize = 10.0f;
        this.defaultSizeJitter = 0.0f;
        this.defaultMetallicity = 0.0f;
        super.loadPreferences(sharedPreferences);
    }

    @Override
    public void savePreferences(SharedPreferences sharedPreferences) {
        this.brushName = "GRAPHIC_PEN";
        super.savePreferences(sharedPreferences);
    }
}
