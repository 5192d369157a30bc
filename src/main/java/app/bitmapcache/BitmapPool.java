/*
 * Keeps buckets in two lists, recent and stale, within a byte budget, with totalBytes as the
 * running size of both. put appends to whichever list it is given and makes room by dropping from
 * the front of recentItems, then staleItems. removeLastItem takes the newest entry off a list and
 * subtracts its size.
 */
package app.bitmapcache;

import java.util.ArrayList;
import java.util.List;

public class BitmapPool {
    /**
     * A quarter of the heap limit, fixed at class load: a 256 MB limit gives a 64 MB budget.
     */
    public static final long maxBytes = Runtime.getRuntime().maxMemory() / 4L;
    public List<BitmapBucket> recentItems;
    public List<BitmapBucket> staleItems;
    public long totalBytes;

    public BitmapPool() {
        recentItems = new ArrayList<>();
        staleItems = new ArrayList<>();
        totalBytes = 0L;
    }

    // Adds the bucket to the list, evicting the oldest buckets until it fits within maxBytes
    public final void put(List<BitmapBucket> list, BitmapBucket bucket) {
        // A bucket bigger than the whole budget empties both lists and zeroes the count, and is
        // itself not stored.
        if (bucket.getByteCount() > maxBytes) {
            recentItems.clear();
            staleItems.clear();
            totalBytes = 0L;
        } else {
            while (totalBytes + bucket.getByteCount() > maxBytes) {
                if (recentItems.isEmpty()) {
                    if (!staleItems.isEmpty()) {
                        totalBytes -= (long)staleItems.remove(0).getByteCount();
                    }
                } else {
                    totalBytes -= (long)recentItems.remove(0).getByteCount();
                }
            }

            list.add(bucket);
            totalBytes += (long)bucket.getByteCount();
        }

    }

    /**
     * The list must be non-empty, otherwise get(-1) throws.
     */
    public final BitmapBucket removeLastItem(List<BitmapBucket> list) {
        totalBytes -= (long)list.get(list.size() - 1).getByteCount();
        return list.remove(list.size() - 1);
    }

    public BitmapPool(long totalBytes, List<BitmapBucket> recentItems, List<BitmapBucket> staleItems) {
        this.totalBytes = totalBytes;
        this.recentItems = recentItems;
        this.staleItems = staleItems;
    }
}
