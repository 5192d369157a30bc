// Stand-in for CropIWA (com.steelkiwi:cropiwa), which is not served to this build: the shape of
// the crop area. It draws the frame over the image and cuts the cropped bitmap to its outline.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.ConfigChangeListener;
import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public abstract class CropIwaShape implements ConfigChangeListener {
    protected final CropIwaOverlayConfig config;

    public CropIwaShape(CropIwaOverlayConfig config) {
        this.config = config;
    }

    /** Draws the outline of the crop area bounds. */
    public abstract void drawBorder(Canvas canvas, RectF bounds, Paint paint);

    /** The cropped bitmap cut to this shape; the rectangle keeps it whole. */
    public abstract Bitmap cut(Bitmap cropped);

    @Override
    public void onConfigChanged() {
    }
}
