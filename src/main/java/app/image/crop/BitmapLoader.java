/*
 * Reads each image through the content resolver twice. The first pass decodes only the dimensions,
 * and the second decodes the pixels at a power-of-two sample size from load. If the first pass
 * cannot read the size, the loop never runs and the image is decoded at full size.
 */
package app.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Decodes images for cropping, sampled down to fit maxWidth x maxHeight, and keeps the callback
 * waiting for each URI.
 */
public class BitmapLoader {
    public static final BitmapLoader instance = new BitmapLoader();

    public final Object lock = new Object();
    public final Map<Uri, LoadCallback> listeners = new HashMap<>();
    public final Map<Uri, File> cacheFiles = new HashMap<>();

    public Bitmap load(Context context, Uri uri, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sampleSize = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            // The sample size doubles only while both halved sides stay at or above the limits, so
            // the decoded image never drops below the box. For example, a 4000x3000 image with a
            // 1000x1000 limit stops at 2, since 3000/4 is 750, and decodes to about 2000x1500.
            while (bounds.outWidth / (sampleSize * 2) >= maxWidth && bounds.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public interface LoadCallback {
        void onSuccess(Uri uri, Bitmap bitmap);

        void onFailure(Throwable error);
    }
}
