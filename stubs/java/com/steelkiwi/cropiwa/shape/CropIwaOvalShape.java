// Stand-in for CropIWA (com.steelkiwi:cropiwa), which is not served to this build: the oval crop
// area. The cropped bitmap keeps only the pixels inside the oval; the corners become transparent.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public class CropIwaOvalShape extends CropIwaShape {

    public CropIwaOvalShape(CropIwaOverlayConfig config) {
        super(config);
    }

    @Override
    public void drawBorder(Canvas canvas, RectF bounds, Paint paint) {
        canvas.drawOval(bounds, paint);
    }

    @Override
    public Bitmap cut(Bitmap cropped) {
        Bitmap out = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), paint);
        cropped.recycle();
        return out;
    }
}
