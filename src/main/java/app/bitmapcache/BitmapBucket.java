/*
 * Holds a list of bitmaps, each paired with its own rectangle, together with an overall bounds
 * rectangle and a capacity number; its byte count is what BitmapPool budgets against.
 */
package app.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class BitmapBucket {
    public final Rect bounds = new Rect();
    public int capacity = 0;
    public final List<BucketItem> items = new ArrayList<BitmapBucket.BucketItem>();

    public static class BucketItem {
        public final Rect bounds;
        public final Bitmap bitmap;

        public BucketItem(Rect bounds, Bitmap bitmap) {
            this.bounds = bounds;
            this.bitmap = bitmap;
        }
    }

    public BitmapBucket(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Summed fresh on each call by walking every item; an empty bucket reports 0.
     */
    public int getByteCount() {
        int total = 0;
        for (BucketItem item : items) {
            total += item.bitmap.getAllocationByteCount();
        }
        return total;
    }
}
