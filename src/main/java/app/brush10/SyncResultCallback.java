/*
 * Stores the stroke result into caller-supplied holders, then counts down the latch so a thread
 * waiting on it can read the bitmap and bounds from strokeAsync.
 */
package app.brush10;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.concurrent.CountDownLatch;

public final class SyncResultCallback implements PathStroker.RenderCallback {
    public final Bitmap[] result;
    public final Rect bounds;
    public final CountDownLatch latch;

    public SyncResultCallback(Bitmap[] result, Rect bounds, CountDownLatch latch) {
        this.result = result;
        this.bounds = bounds;
        this.latch = latch;
    }

    @Override
    public void onResult(Bitmap bitmap, Rect rect) {
        result[0] = bitmap;
        // The Rect's values are copied, so the holder does not share the stroker's Rect.
        bounds.set(rect);
        latch.countDown();
    }
}
