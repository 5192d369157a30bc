/*
 * Keeps the settings shared by every brush: an anti-aliased, dithered, bitmap-filtering Paint
 * whose alpha follows opacity, plus step, spacing, flow and a size derived from pressure, with
 * paintAt left to subclasses.
 */
package brush3;

import android.graphics.Paint;

import app.blur.EraserBrush;

public abstract class Brush {
    public Paint paint;
    public String name;
    public int step, spacing,flow;
    public int size;
    public int opacity;
    public float pressure;

    public Brush(int step, int spacing, int flow, String name) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

        this.step = step;
        if (step < 1)
            this.step = 1;

        this.spacing = spacing;
        if (spacing < 1)
            this.spacing = 1;

        this.flow = flow;

        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public float getRadius() {
        return Math.max((float) size / 5, 2);
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;

        // Maps a percentage to alpha and clamps it, e.g. opacity 50 gives 127 and opacity 150
        // gives 255.
        int alpha = (int)(255f * opacity / 100f);

        if(alpha <= 0)
            alpha = 0;

        if(alpha >= 255)
            alpha = 255;

        paint.setAlpha(alpha);
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
        // Pressure 0.5 gives size 50, while pressure 0.02 rounds to 2 and is raised to 3.
        this.size = Math.max(3, Math.round(100f * pressure));
    }

    public abstract void paintAt(int padding);

    public Brush self() {
        return this;
    }

    public boolean isSmudge() {
        return this instanceof EraserBrush;
    }
}
