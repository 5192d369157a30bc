/*
 * Packs several unrelated deferred actions into one Runnable: the kind chosen at construction
 * picks the branch that run executes, and target and arg supply that branch's two operands, fixed
 * once built. Kind 0 hands a file's absolute path to a one-argument callback. Kind 1 copies a
 * picked font document into app storage, checks that it loads, and posts the result to
 * FontManager's main handler; the blocking I/O itself happens on whatever thread runs this object.
 * Kinds 2 to 5, and any other value, forward one event to an ExoPlayer dispatcher, listener or
 * download callback.
 */
package app.createvideo;

import android.net.Uri;

import cn.bririlia.animmaker.App;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import app.api.FontManager;
import app.dialog4.TaskRunnable;
import kotlin.jvm.functions.Function1;
import kotlin.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import kotlin.text.StringsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;

public final class DispatchRunnable implements Runnable {
    /**
     * Branch selector for run: 0 and 1 are the app callbacks, 2 to 5 are player or download
     * events, and any other value falls to the video codec error branch.
     */
    public final int kind;
    /**
     * Roles depend on kind: arg is the payload in most branches, but in kind 4 it is the listener
     * and in kind 5 the callback, while target is the dispatcher or helper.
     */
    public final Object arg;
    public final Object target;

    /**
     * Takes target before arg, the reverse of field order; new DispatchRunnable(callback, file, 0)
     * makes run pass the file's path to callback.
     */
    public DispatchRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.arg = obj2;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                Function1 oneArgFunction = (Function1) this.target;
                File file = (File) this.arg;
                Intrinsics.checkNotNullParameter(oneArgFunction, "$success");
                String absolutePath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "result.absolutePath");
                // The callback gets the path string, not the File.
                oneArgFunction.invoke(absolutePath);
                return;
            case 1:
                Uri uri = (Uri) this.arg;
                Function1 oneArgFunction2 = (Function1) this.target;
                FontManager fontManager = FontManager.INSTANCE;
                Intrinsics.checkNotNullParameter(uri, "$uri");
                Intrinsics.checkNotNullParameter(oneArgFunction2, "$onDone");
                FontManager fontManager2 = FontManager.INSTANCE;
                Object obj = null;
                Object failure;
                try {
                    String queryDisplayName = fontManager2.queryDisplayName(uri);
                    // A display name can carry directory parts, so only its last segment is kept;
                    // a null or empty result falls back to a default .ttf name.
                    if (queryDisplayName != null) {
                        queryDisplayName = new File(queryDisplayName).getName();
                    }
                    if (queryDisplayName == null || queryDisplayName.isEmpty()) {
                        queryDisplayName = "font.ttf";
                    }
                    // The extension is the text after the last dot, lowercased with the root
                    // locale so matching ignores device language: "Roboto.Bold.TTF" gives "ttf",
                    // and a name with no dot gives an empty string.
                    String extension = StringsKt.substringAfterLast(queryDisplayName, '.', "").toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                    // An unsupported extension ends the import with a null result and nothing
                    // written.
                    if (!FontManager.INSTANCE.getFontExtensions().contains(extension)) {
                        failure = null;
                    } else {
                        File importDir = new File(App.Companion.getApp().getFilesDir(), "fonts/import");
                        importDir.mkdirs();
                        // A millisecond timestamp prefix, as in 1234_Roboto.ttf, keeps repeated
                        // imports of one name apart unless two land in the same millisecond.
                        File file2 = new File(importDir, System.currentTimeMillis() + "_" + queryDisplayName);
                        // The resolver may return null; then nothing is copied, l stays null and
                        // the result is null.
                        InputStream openInputStream = App.Companion.getApp().getContentResolver().openInputStream(uri);
                        Long l = null;
                        if (openInputStream != null) {
                            // copy the picked font into the import folder, closing both streams
                            try {
                                FileOutputStream outputStream = new FileOutputStream(file2);
                                try {
                                    // Copies in 8192-byte chunks and returns the byte count, whose
                                    // presence later marks a finished copy; on error each
                                    // closeFinally closes its stream and attaches any close error
                                    // to the one being rethrown.
                                    l = ByteStreamsKt.copyTo(openInputStream, outputStream, 8192);
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(outputStream, th);
                                    throw th;
                                }
                                CloseableKt.closeFinally(outputStream, null);
                            } catch (Throwable th2) {
                                CloseableKt.closeFinally(openInputStream, th2);
                                throw th2;
                            }
                            CloseableKt.closeFinally(openInputStream, null);
                        }
                        failure = null;
                        if (l != null) {
                            l.longValue();
                            // A zero-length copy cannot be a font, so the file is removed and the
                            // result stays null.
                            if (file2.length() == 0) {
                                file2.delete();
                            } else {
                                // The id is the stored file name behind an import_ prefix, e.g.
                                // import_1234_Roboto.ttf.
                                String fontId = Intrinsics.stringPlus("import_", file2.getName());
                                String name = file2.getName();
                                Intrinsics.checkNotNullExpressionValue(name, "target.name");
                                // The shown name is the text after the first underscore, cut
                                // before its last dot: 1234_My_Font.ttf gives My_Font, and without
                                // a dot the part after the underscore is used whole.
                                String fontName = StringsKt.substringBeforeLast(StringsKt.substringAfter(name, '_', name), '.', StringsKt.substringAfter(name, '_', name));
                                String absolutePath2 = file2.getAbsolutePath();
                                Intrinsics.checkNotNullExpressionValue(absolutePath2, "target.absolutePath");
                                FontManager.FontItem fontItem = new FontManager.FontItem(fontId, fontName, "", absolutePath2);
                                // The item is returned only if a typeface really loads from the
                                // copy; otherwise the copy is deleted and the result stays null.
                                if (fontManager2.loadTypeface(fontItem) != null) {
                                    failure = fontItem;
                                } else {
                                    file2.delete();
                                }
                            }
                        }
                    }
                } catch (Throwable th4) {
                    // Any error, I/O or otherwise, becomes a Result.Failure here instead of
                    // escaping run.
                    failure = ResultKt.createFailure(th4);
                }
                // The variable now holds a FontItem, null or a Result.Failure; failures become
                // null so the cast below cannot throw and onDone only gets an item or null.
                if (failure instanceof Result.Failure) {
                    failure = obj;
                }
                // onDone is not called here; it travels with the item inside a TaskRunnable of
                // kind 4 posted to FontManager's main handler.
                FontManager.INSTANCE.getMainHandler().post(new TaskRunnable(oneArgFunction2, (FontManager.FontItem) failure, 4));
                return;
            // Kinds 2, 3 and 5 call straight through, with one of the two fields as receiver and
            // the other as the single argument.
            case 2:
                ((AudioRendererEventListener.EventDispatcher) this.target).enabled((DecoderCounters) this.arg);
                return;
            case 3:
                ((AudioRendererEventListener.EventDispatcher) this.target).audioSinkError((Exception) this.arg);
                return;
            case 4:
                // The dispatcher's window index and media period id go to the listener held in
                // arg.
                DrmSessionEventListener.EventDispatcher drmDispatcher = (DrmSessionEventListener.EventDispatcher) this.target;
                ((DrmSessionEventListener) this.arg).onDrmKeysLoaded(drmDispatcher.windowIndex, drmDispatcher.mediaPeriodId);
                return;
            case 5:
                ((DownloadHelper.Callback) this.arg).onPrepared((DownloadHelper) this.target);
                return;
            // Every kind outside 0 to 5 lands here, so arg must then be an Exception and target a
            // video dispatcher.
            default:
                ((VideoRendererEventListener.EventDispatcher) this.target).videoCodecError((Exception) this.arg);
                return;
        }
    }

    /**
     * Font import shortcut: kind is fixed to 1 and, unlike the general constructor, the payload
     * uri comes first.
     */
    public DispatchRunnable(Uri uri, Function1 oneArgFunction) {
        this.kind = 1;
        this.arg = uri;
        this.target = oneArgFunction;
    }
}
