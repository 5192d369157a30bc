package ui.binding;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

// Bitmap drawables go through the bitmap transcoder, animated drawables through their own one.
public final class DrawableDispatcher implements za.b_2 {
    public final Object drawableTranscoder;
    public final Object bitmapPool;
    public final Object bitmapTranscoder;

    public DrawableDispatcher(Object bitmapPool, Object bitmapTranscoder, Object drawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public na.w_2 d(@NonNull na.w_2 toTranscode, @NonNull la.i_2 options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            return ((za.b_2) this.bitmapTranscoder).d(
                    ua.d_2.b(((BitmapDrawable) drawable).getBitmap(), (oa.c_2) this.bitmapPool), options);
        }
        if (drawable instanceof ya.c_2) {
            return ((za.b_2) this.drawableTranscoder).d(toTranscode, options);
        }
        // Any other drawable type yields null, not a resource, so callers must handle null.
        return null;
    }
}
