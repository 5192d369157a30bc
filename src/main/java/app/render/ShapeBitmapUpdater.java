/*
 * Runnable carrying a rendered bitmap and the version token it was rendered for. run compares that
 * token with the view's current version to decide whether to install, discard, or install and
 * re-render.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Rect;

import cn.bririlia.animmaker.view.ShapeView;

/** Installs a freshly rendered bitmap into the view, dropping it if it is stale and nothing is cached. */
public final class ShapeBitmapUpdater implements Runnable {

    public final ShapeView shapeView;
    public final Bitmap bitmap;
    public final long token;
    public final Rect rect;

    public ShapeBitmapUpdater(ShapeView shapeView, Bitmap bitmap, long token, Rect rect) {
        this.shapeView = shapeView;
        this.bitmap = bitmap;
        this.token = token;
        this.rect = rect;
    }

    @Override
    public final void run() {
        ShapeView shapeView = this.shapeView;
        Bitmap bitmap = this.bitmap;
        long expectedToken = this.token;
        Rect rect = this.rect;
        Bitmap old = shapeView.cachedBitmap;
        if (bitmap != null) {
            // A stale result with no existing cache is recycled, not installed, leaving the view
            // uncached.
            if (old == null && expectedToken != shapeView.version.get()) {
                bitmap.recycle();
            } else {
                shapeView.cachedBitmap = bitmap;
                shapeView.cacheBounds.set(rect);
                if (expectedToken == shapeView.version.get()) {
                    shapeView.dirty = false;
                } else {
                    // A stale bitmap still replaces an older cache for display, but updateCache is
                    // called to render the current version.
                    shapeView.updateCache();
                }
            }
        } else {
            // A null result clears the cache and marks the view clean.
            shapeView.cachedBitmap = null;
            shapeView.dirty = false;
        }
        // The previous cache is recycled only after the view stops referencing it; in the discard
        // branch it is null.
        if (old != null) {
            old.recycle();
        }
        shapeView.invalidate();
    }
}
