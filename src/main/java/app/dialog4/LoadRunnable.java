/*
 * Carries out deferred work described by three untyped slots. For action 0 it imports a brush from
 * a Uri on whatever thread runs it. The outcome is wrapped in a TaskRunnable with action 0 and
 * posted on BrushImporter.mainHandler, which calls the onDone callback there. Other actions pass
 * the slots to ExoPlayer's video event dispatcher as a format change and its decoder reuse
 * evaluation.
 */
package app.dialog4;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A runnable with three untyped slots whose types depend on action. Action 0 imports a brush; any
 * other value forwards the slots to library dispatch.
 */
public final class LoadRunnable implements Runnable {
    public final int action;
    public final Object context;
    public final Object uri;
    public final Object onDone;

    public LoadRunnable(Object context, Object uri, Object onDone, int action) {
        this.action = action;
        this.context = context;
        this.uri = uri;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                {
                    Context context = (Context) this.context;
                    Uri uri = (Uri) this.uri;
                    Function1 onDoneCallback = (Function1) this.onDone;
                    Intrinsics.checkNotNullParameter(context, "$context");
                    Intrinsics.checkNotNullParameter(uri, "$uri");
                    Intrinsics.checkNotNullParameter(onDoneCallback, "$onDone");
                    BrushImporter.ImportResult importResult;
                    // Any Throwable, errors included, becomes a failed ImportResult. It carries
                    // the exception message, or a fixed fallback message when that is null, so
                    // onDone is called whether or not the import succeeded.
                    try {
                        BrushImporter imageImporter = BrushImporter.INSTANCE;
                        importResult = BrushImporter.importBrush(context, uri);
                    } catch (Throwable th) {
                        String message = th.getMessage();
                        importResult = new BrushImporter.ImportResult(false, null, message == null ? "导入失败，请检查文件格式" : message, 1);
                    }
                    // onDone is called only by the posted runnable, never directly from here.
                    BrushImporter.mainHandler.post(new TaskRunnable(onDoneCallback, importResult, 0));
                    return;
                }
            default:
                ((VideoRendererEventListener.EventDispatcher) this.context).inputFormatChanged((Format) this.uri, (DecoderReuseEvaluation) this.onDone);
                return;
        }
    }
}
