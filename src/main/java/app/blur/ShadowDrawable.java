/*
 * A smudge-type StrokeBrush that paints white with DST_OUT, so its strokes remove existing pixels
 * through a blurred edge. updatePaint derives the stroke width and blur from size, and it runs
 * both at construction and after every setPressure.
 */
package app.blur;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class ShadowDrawable extends StrokeBrush {

    public ShadowDrawable(int size, int density, int roughness, String name) {
        super(size, density, roughness, name);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        updatePaint();
    }

    @Override
    public boolean isSmudge() {
        return true;
    }

    @Override
    public void paintAt(int pos) {
    }

    @Override
    public int getSize() {
        float expand = Math.max(2.f, size * 0.16666667f);

        float shadowPadding2 = expand * 2;
        float maskFilterWidth2 = shadowPadding2 + size / 2f;
        // Size 30 gives expand 5, so this returns (60 + 10 + 15) * 2 = 170.
        return (int) ((size * 2 + maskFilterWidth2) * 2f);
    }

    @Override
    public void setPressure(float p) {
        super.setPressure(p);
        updatePaint();
    }

    public final void updatePaint() {
        float expand = Math.max(2.f, size * 0.16666667f);

        // For size 30, expand is 5, blur is (5 / 3 - 0.5) / 0.57735, about 2.02, and the stroke is
        // 40 wide.
        float blur = Math.max(0.1f, (expand / 3 - .5f) / 0.57735f);

        paint.setStrokeWidth((expand * 2 + size));

        paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
    }

}
