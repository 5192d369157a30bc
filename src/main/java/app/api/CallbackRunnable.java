/*
 * Packs several unrelated deferred callbacks into one Runnable type. The constructor stores a
 * target, two arguments and a kind code, and run casts them by kind and performs one action. Kinds
 * 0 to 3 handle a font load result, an audio input format change, a DRM session error and placing
 * a sticker on a canvas view. Every other kind, negative ones included, delivers a Retrofit
 * response. Each argument must match the type its kind expects, or the casts throw
 * ClassCastException.
 */
package app.api;

import android.graphics.Matrix;
import android.graphics.Typeface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.calvora.libs.canvaseditor.stickers.StickerView;

import java.io.IOException;

import app.canvas.sticker.Sticker;
import kotlin.jvm.functions.Function0;
import http.CallAdapters;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument1;
    public final Object argument2;

    /**
     * The kind comes last here, unlike the field order; nothing is checked until run.
     */
    public CallbackRunnable(Object target, Object argument1, Object argument2, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument1 = argument1;
        this.argument2 = argument2;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:

                Typeface typeface = (Typeface) this.target;
                Function0 onFail = (Function0) this.argument1;
                Function0 onSuccess = (Function0) this.argument2;
                Intrinsics.checkNotNullParameter(onFail, "$onFail");
                Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");

                // A null typeface is the only failure signal; in either case exactly one of the
                // two callbacks runs.
                if (typeface == null) {
                    onFail.invoke();
                    return;
                } else {
                    onSuccess.invoke();
                    return;
                }
            case 1:

                AudioRendererEventListener.EventDispatcher eventDispatcher = (AudioRendererEventListener.EventDispatcher) this.target;
                Format format = (Format) this.argument1;
                DecoderReuseEvaluation evaluation = (DecoderReuseEvaluation) this.argument2;

                // Passes the new format and the decoder reuse evaluation to the ExoPlayer audio
                // event dispatcher.
                eventDispatcher.inputFormatChanged(format, evaluation);

                return;
            case 2:

                DrmSessionEventListener.EventDispatcher drmDispatcher = (DrmSessionEventListener.EventDispatcher) this.target;
                DrmSessionEventListener drmListener = (DrmSessionEventListener) this.argument1;
                Exception exception = (Exception) this.argument2;

                // The window index and the media period id come from the dispatcher, so the
                // listener learns which media item the error belongs to.
                drmListener.onDrmSessionManagerError(drmDispatcher.windowIndex, drmDispatcher.mediaPeriodId, exception);

                return;
            case 3:
                Sticker sticker = (Sticker) this.target;
                Matrix matrix = (Matrix) this.argument1;
                StickerView stickerView = (StickerView) this.argument2;
                int defaultFlag = StickerView.DEFAULT_ANGLE;
                Intrinsics.checkNotNullParameter(sticker, "$sticker");
                Intrinsics.checkNotNullParameter(matrix, "$matrix");
                Intrinsics.checkNotNullParameter(stickerView, "this$0");
                // The matrix is copied into the sticker's own matrix before the sticker joins the
                // list, so its first draw already uses the new placement; invalidate then asks the
                // view to redraw.
                sticker.getMatrix().set(matrix);
                stickerView.getStickers().add(sticker);
                stickerView.setCurrentSticker(sticker);
                stickerView.invalidate();
                return;
            default:
                // Delivers the call's outcome, reporting a cancellation as a failure
                CallAdapters.ExecutorCall.DeliveringCallback deliveringCallback = (CallAdapters.ExecutorCall.DeliveringCallback) this.target;
                Callback callback = (Callback) this.argument1;
                Response response = (Response) this.argument2;
                // A cancelled delegate wins even when a response arrived: the callback then gets
                // onFailure with an IOException whose message is Canceled, and never onResponse.
                if (deliveringCallback.this$0.delegate.isCanceled()) {
                    callback.onFailure(deliveringCallback.this$0, new IOException("Canceled"));
                } else {
                    callback.onResponse(deliveringCallback.this$0, response);
                }
                return;
        }

    }
}
