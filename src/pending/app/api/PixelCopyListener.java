package app.api;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import functions.OneArgFunction;
import kotlin.jvm.internal.Intrinsics;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {

    public final OneArgFunction bitmapCallback;

    public final Bitmap bitmap;

    public PixelCopyListener(OneArgFunction bitmapCallback, Bitmap bitmap) {
        this.bitmapCallback = bitmapCallback;
        this.bitmap = bitmap;
    }


    @Override
    public final void onPixelCopyFinished(int copyResult) {
        OneArgFunction bitmapCallback = this.bitmapCallback;
        Bitmap bitmap = this.bitmap;
        Intrinsics.checkNotNullParameter(bitmapCallback, "$bitmapCallback");
        if (copyResult == 0) {
            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
            bitmapCallback.invoke(bitmap);
        }
    }
}
