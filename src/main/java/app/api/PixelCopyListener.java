/*
 * Receives the result of an Android PixelCopy request and passes the destination bitmap to a
 * Kotlin callback, but only when the copy succeeded.
 */
package app.api;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {

    public final Function1 bitmapCallback;

    public final Bitmap bitmap;

    public PixelCopyListener(Function1 bitmapCallback, Bitmap bitmap) {
        this.bitmapCallback = bitmapCallback;
        this.bitmap = bitmap;
    }


    @Override
    public final void onPixelCopyFinished(int copyResult) {
        Function1 bitmapCallback = this.bitmapCallback;
        Bitmap bitmap = this.bitmap;
        Intrinsics.checkNotNullParameter(bitmapCallback, "$bitmapCallback");
        // 0 is PixelCopy.SUCCESS; for any other result the callback is not called and the bitmap
        // is left unused.
        if (copyResult == 0) {
            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
            bitmapCallback.invoke(bitmap);
        }
    }
}
