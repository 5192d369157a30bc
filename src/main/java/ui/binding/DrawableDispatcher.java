/*
 * Routes a decoded Drawable to one of two wrapped Glide transcoders according to its runtime
 * class. A BitmapDrawable's bitmap is rewrapped as a BitmapResource backed by the stored pool, a
 * GifDrawable is passed on unchanged, and any other drawable gives null.
 */
package ui.binding;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

// Bitmap drawables go through the bitmap transcoder, animated drawables through their own one.
public final class DrawableDispatcher implements ResourceTranscoder {
    /**
     * All three fields are typed as Object and cast where they are used. A constructor argument of
     * the wrong type therefore fails only inside transcode, with ClassCastException.
     */
    public final Object drawableTranscoder;
    public final Object bitmapPool;
    public final Object bitmapTranscoder;

    public DrawableDispatcher(Object bitmapPool, Object bitmapTranscoder, Object drawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public Resource transcode(@NonNull Resource toTranscode, @NonNull Options options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // BitmapResource.obtain pairs the bitmap with the pool, so the bitmap transcoder
            // receives a Resource and not the drawable.
            return ((ResourceTranscoder) this.bitmapTranscoder).transcode(
                    BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), (BitmapPool) this.bitmapPool), options);
        }
        if (drawable instanceof GifDrawable) {
            return ((ResourceTranscoder) this.drawableTranscoder).transcode(toTranscode, options);
        }
        return null;
    }
}
