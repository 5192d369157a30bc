/*
 * A StrokeBrush whose paint carries a normal BlurMaskFilter with a radius of half the size, never
 * below 2. setPressure rebuilds the filter after the superclass updates size, and getSize pads the
 * brush bounds by that radius.
 */
package app.blur;

import android.graphics.BlurMaskFilter;

public class GlowBorderDrawable extends StrokeBrush {

    /// The default blur radius.
    public float blurRadius = 2.f;

    public GlowBorderDrawable(int size, int density, int roughness, String name) {
        super(size, density, roughness, name);
        blurRadius = this.size * 0.5f;

        if (blurRadius <= 2.f)
            blurRadius = 2.f;
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
    }


    @Override
    public void paintAt(int pos) {
        paint.setColor(pos);
    }

    @Override
    public int getSize() {
        float doubledSize = size * 2;
        // For size 10 the radius is 5, so this returns (5 * 2 + 20) * 2 = 60.
        return (int) ((blurRadius * 2.0F + doubledSize) * 2.0F);
    }

    @Override
    public void setPressure(float p) {
        super.setPressure(p);
        paint.setStrokeWidth(size);

        blurRadius = size * 0.5f;
        if (blurRadius <= 2) {
            blurRadius = 2;
        }
        try {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
