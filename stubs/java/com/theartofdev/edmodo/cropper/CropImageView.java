/*
 * Stand-in for Android-Image-Cropper 2.x's CropImageView (com.theartofdev.edmodo.cropper; the
 * registry does not serve the library). It shows the picture fitted into the view with a crop
 * window on top (fixed aspect ratio if one is set, guidelines per Guidelines); dragging inside the
 * window moves it, dragging near a corner resizes it. getCroppedImage() cuts that window out of the
 * full-size bitmap.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectX;
    private int aspectY;
    private final RectF imageRect = new RectF();   // bitmap as shown, view coordinates
    private final RectF window = new RectF();      // crop window, view coordinates
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final float touchSlop;
    private int dragCorner = -1; // 0 lt, 1 rt, 2 rb, 3 lb; 4 = move; -1 none
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
        shadePaint.setColor(0x99000000);
    }

    void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private boolean fixedAspect() {
        return aspectX > 0 && aspectY > 0;
    }

    /** Fits the bitmap into the view and starts with the largest window (of the ratio) centred on it. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        float ww = w;
        float wh = h;
        if (fixedAspect()) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) {
                ww = h * ratio;
            } else {
                wh = w / ratio;
            }
        }
        window.set(imageRect.centerX() - ww / 2f, imageRect.centerY() - wh / 2f,
                imageRect.centerX() + ww / 2f, imageRect.centerY() + wh / 2f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, shadePaint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragCorner >= 0)) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3f;
                float y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, guidePaint);
                canvas.drawLine(window.left, y, window.right, y, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = hit(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return dragCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner == 4) {
                    float dx = clamp(x - lastX, imageRect.left - window.left, imageRect.right - window.right);
                    float dy = clamp(y - lastY, imageRect.top - window.top, imageRect.bottom - window.bottom);
                    window.offset(dx, dy);
                } else if (dragCorner >= 0) {
                    resizeCorner(dragCorner, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragCorner = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int hit(float x, float y) {
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) < touchSlop && Math.abs(y - corners[i][1]) < touchSlop) {
                return i;
            }
        }
        return window.contains(x, y) ? 4 : -1;
    }

    private void resizeCorner(int corner, float x, float y) {
        float min = touchSlop * 2;
        // the corner opposite to the dragged one stays put
        float ax = (corner == 0 || corner == 3) ? window.right : window.left;
        float ay = (corner == 0 || corner == 1) ? window.bottom : window.top;
        float nx = clamp(x, imageRect.left, imageRect.right);
        float ny = clamp(y, imageRect.top, imageRect.bottom);
        float w = Math.max(min, Math.abs(nx - ax));
        float h = Math.max(min, Math.abs(ny - ay));
        if (fixedAspect()) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (corner == 0 || corner == 3) ? ax - w : ax;
        float top = (corner == 0 || corner == 1) ? ay - h : ay;
        RectF next = new RectF(left, top, left + w, top + h);
        if (imageRect.contains(next)) {
            window.set(next);
        }
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** The part of the full-size bitmap under the crop window. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        Rect r = new Rect(
                Math.round((window.left - imageRect.left) * scale),
                Math.round((window.top - imageRect.top) * scale),
                Math.round((window.right - imageRect.left) * scale),
                Math.round((window.bottom - imageRect.top) * scale));
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** The library's RESIZE_INSIDE: scales down (never up) to fit inside reqWidth x reqHeight. */
    static Bitmap resizeInside(Bitmap bitmap, int reqWidth, int reqHeight) {
        if (reqWidth <= 0 || reqHeight <= 0
                || (bitmap.getWidth() <= reqWidth && bitmap.getHeight() <= reqHeight)) {
            return bitmap;
        }
        float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
