/*
 * Cuts a region out of a bitmap whose size can differ from the space the crop was chosen in:
 * targetRect is measured against sourceRect's size, and each edge is scaled to the bitmap's
 * pixels.
 */
package app.image.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

public class CropBitmapHelper {
    public final Rect sourceRect;
    public final Rect targetRect;

    public CropBitmapHelper(Rect sourceRect, Rect targetRect) {
        this.sourceRect = sourceRect;
        this.targetRect = targetRect;
    }

    /**
     * Shifts target so it is relative to rect's top-left and rounds it; e.g. rect at (10,20) and
     * target (30,50,130,150) give (20,30,120,130).
     */
    public static Rect relativeRect(RectF rect, RectF target) {
        float left = rect.left;
        float top = rect.top;
        return new Rect(Math.round(target.left - left), Math.round(target.top - top), Math.round(target.right - left), Math.round(target.bottom - top));
    }

    public final int scale(int size, int value, float reference) {
        // For example, size 2000, value 100 and reference 500 give 400.
        return Math.round(size * value / reference);
    }

    public Bitmap crop(Bitmap bitmap) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, scale(bitmap.getWidth(), this.targetRect.left, (float) this.sourceRect.width()), scale(bitmap.getHeight(), this.targetRect.top, (float) this.sourceRect.height()), scale(bitmap.getWidth(), this.targetRect.width(), (float) this.sourceRect.width()), scale(bitmap.getHeight(), this.targetRect.height(), (float) this.sourceRect.height()));
        // The copy is mutable, unlike a bitmap that createBitmap may return.
        return createBitmap.copy(createBitmap.getConfig(), true);
    }
}
