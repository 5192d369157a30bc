// Stand-in for CropIWA (com.steelkiwi:cropiwa), which is not served to this build: the
// rectangular crop area.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public class CropIwaRectShape extends CropIwaShape {

    public CropIwaRectShape(CropIwaOverlayConfig config) {
        super(config);
    }

    @Override
    public void drawBorder(Canvas canvas, RectF bounds, Paint paint) {
        canvas.drawRect(bounds, paint);
    }

    @Override
    public Bitmap cut(Bitmap cropped) {
        return cropped;
    }
}
