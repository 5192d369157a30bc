/*
 * Packs several small, unrelated jobs into one Runnable, each chosen by the kind given at
 * construction and applied to the target passed with it. The jobs hide the detail screen's loading
 * view, scan imported font files and post the result to the main handler, and invoke a failure
 * callback. Others redraw a dirty shape view, notify a render listener, finish a locked brush
 * stroke and re-save brush preferences. The last two release an analytics collector and decode one
 * frame for a frame decoder. Because the target is stored as Object, the caller is responsible for
 * matching it to the kind.
 */
package app.brivovan.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import app.api.FontManager;
import app.api.ModifiedTimeComparator;
import brushstate.BrushSettings;
import app.brush12.AbstractBrush;
import app.callback.DispatchTask;
import app.engine.BrushEngine;
import app.frame.DefaultFrameRenderer;
import app.frame.FrameDecoder;
import app.frame.FrameRenderer;
import app.framesource.FrameSource;
import app.sequence.FrameSequence;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import cn.bririlia.animmaker.view.ShapeView;
import cn.bririlia.shdrawing.BrushRenderer;
import cn.bririlia.shdrawing.ShBrushView;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The type of target depends on kind. 0 is the detail activity, 1 a Function1, 2 a Function0, 3 a
 * ShapeView, 4 a BrushRenderer, 5 a Runnable that may be null, 6 an AbstractBrush that may be
 * null, 7 an AnalyticsCollector, and anything else a FrameDecoder. A wrong pairing fails with
 * ClassCastException.
 */
public final class DetailTask implements Runnable {
    public final int kind;
    public final Object target;

    public DetailTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch returns after its own work; results leave only through the target's state or
     * through posted callbacks.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BrivovanDetailActivity activity = (BrivovanDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hideLoadingView();
                return;
            }
            case 1: {
                Function1 onDone = (Function1) this.target;
                Intrinsics.checkNotNullParameter(onDone, "$onDone");
                // Lists files under fonts/import in the app's files directory; listFiles returns
                // null when that path is not a directory or cannot be read, which becomes an empty
                // font list.
                File filesDir = App.Companion.getInstance().getFilesDir();
                File[] files = new File(filesDir, "fonts/import").listFiles();
                Object fonts;
                if (files == null) {
                    fonts = EmptyList.INSTANCE;
                } else {
                    ArrayList nonEmptyFiles = new ArrayList<>();
                    for (File file : files) {
                        // Zero-length files are skipped.
                        if (file.length() > 0L) {
                            nonEmptyFiles.add(file);
                        }
                    }
                    // Files are sorted with ModifiedTimeComparator; the capacity below is the
                    // sorted size, or 10 if the result is not a Collection.
                    Iterable sortedFiles = CollectionsKt.sortedWith(nonEmptyFiles, new ModifiedTimeComparator());
                    ArrayList fontItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedFiles, 10));
                    for (File file : (Iterable<File>) sortedFiles) {
                        // The id prefixes the full file name with import_, while the display name
                        // takes the text after the last underscore and before the last dot:
                        // 3_Serif.ttf gives id import_3_Serif.ttf and name Serif. A name without
                        // an underscore is used whole before the extension is dropped, and one
                        // without a dot keeps its end.
                        String fontId = Intrinsics.stringPlus("import_", file.getName());
                        String name = file.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "it.name");
                        String displayName = StringsKt.substringBeforeLast(StringsKt.substringAfterLast(name, '_', name), '.', StringsKt.substringAfterLast(name, '_', name));
                        String absolutePath = file.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "it.absolutePath");
                        fontItems.add(new FontManager.FontItem(fontId, displayName, "", absolutePath));
                    }
                    fonts = fontItems;
                }
                // The scan runs on whichever thread runs this task, but onDone is reached through
                // the main handler with the list wrapped in a DispatchTask of kind 2.
                FontManager.INSTANCE.getMainHandler().post(new DispatchTask(onDone, fonts, 2));
                return;
            }
            case 2: {
                Function0 onFail = (Function0) this.target;
                Intrinsics.checkNotNullParameter(onFail, "$onFail");
                // Only invokes the failure callback, on the thread running this task.
                onFail.invoke();
                return;
            }
            case 3: {
                ShapeView shapeView = (ShapeView) this.target;
                Intrinsics.checkNotNullParameter(shapeView, "this$0");
                // Invalidates only when the view's dirty flag is set, so a clean view is not
                // redrawn.
                if (shapeView.dirty) {
                    shapeView.invalidate();
                    return;
                }
                return;
            }
            case 4: {
                // Notifies the renderer's listener if one is set; with none, it does nothing.
                BrushRenderer.OnRenderListener listener = ((BrushRenderer) this.target).listener;
                if (listener != null) {
                    listener.onRendered();
                }
                return;
            }
            case 5: {
                Runnable runnable = (Runnable) this.target;
                // When the engine is locked, the stroke is finished in a fixed order: rewind the
                // stroke path, flush the stroke, draw the back bitmap onto the layer canvas and
                // clear it, then unlock. The callback runs only after the unlock, so it sees an
                // unlocked engine.
                if (BrushEngine.locked) {
                    BrushSettings.strokePath.rewind();
                    if (BrushSettings.pressureEnabled) {
                        // Halving happens on every locked run while pressureEnabled is set, so it
                        // compounds: 1.0 becomes 0.5, then 0.25.
                        BrushSettings.lastPressure *= 0.5f;
                    }
                    BrushEngine.flushStroke();
                    // The drawing step is skipped when either the layer canvas or the back bitmap
                    // is missing; the stroke is still flushed and the engine still unlocked.
                    if (!(BrushEngine.layerCanvas == null || BrushEngine.backBitmap == null)) {
                        BrushEngine.preparePaint();
                        BrushEngine.layerCanvas.drawBitmap(BrushEngine.backBitmap, 0.0f, 0.0f, BrushEngine.paint);
                        // eraseColor(0) clears the back bitmap to transparent once its content is
                        // on the layer.
                        BrushEngine.backBitmap.eraseColor(0);
                    }
                    BrushEngine.locked = false;
                    if (runnable != null) {
                        runnable.run();
                    }
                    // Apply a document resize that was requested while the engine was busy
                    if (BrushEngine.pendingWidth > 0 && BrushEngine.pendingHeight > 0) {
                        int width = BrushEngine.pendingWidth;
                        int height = BrushEngine.pendingHeight;
                        // The pending size is cleared before setDocumentSize is called, so each
                        // request is applied once; both sides must be positive, so a pending 800
                        // by 0 stays stored and is ignored.
                        BrushEngine.pendingWidth = 0;
                        BrushEngine.pendingHeight = 0;
                        BrushEngine.setDocumentSize(width, height);
                        return;
                    }
                    return;
                } else if (runnable != null) {
                    runnable.run();
                    return;
                } else {
                    return;
                }
            }
            case 6: {
                AbstractBrush abstractBrush = (AbstractBrush) this.target;
                // With both a brush and engine preferences present, defaults are saved, then
                // preferences are loaded and saved back; brushApplied is cleared afterwards in
                // every case, even for a null brush.
                if (abstractBrush != null) {
                    SharedPreferences enginePrefs = BrushEngine.enginePrefs;
                    if (enginePrefs != null) {
                        abstractBrush.saveDefaults(enginePrefs);
                        abstractBrush.loadPreferences(BrushEngine.enginePrefs);
                        abstractBrush.savePreferences(BrushEngine.enginePrefs);
                    }
                }
                BrushEngine.brushApplied = false;
                return;
            }
            case 7:
                // The collector's deferred release: it reports onPlayerReleased last and drops its listeners.
                ((AnalyticsCollector) this.target).release();
                return;
            default: {
                FrameDecoder decoder = (FrameDecoder) this.target;
                Intrinsics.checkNotNullParameter(decoder, "this$0");
                try {
                    // getAndIncrement gives this run its own frame index and advances the counter
                    // for the next run.
                    int andIncrement = decoder.frameIndex.getAndIncrement();
                    ThreadLocal<FrameRenderer> renderers = decoder.renderers;
                    // Each thread keeps its own renderer in the ThreadLocal, created on first use
                    // with the decoder's context. If the ThreadLocal itself is null, no frame is
                    // decoded, but the counter is still released.
                    if (renderers != null) {
                        FrameRenderer renderer = renderers.get();
                        if (renderer == null) {
                            Context context = decoder.context;
                            renderer = new DefaultFrameRenderer(context);
                            ThreadLocal<FrameRenderer> renderers2 = decoder.renderers;
                            Intrinsics.checkNotNull(renderers2);
                            renderers2.set(renderer);
                        }
                        FrameSource frameSource = decoder.frameSource;
                        FrameSequence.Frame frame;
                        if (frameSource == null) {
                            frame = null;
                        } else {
                            frame = frameSource.getFrame(andIncrement);
                        }
                        // A missing frame, whether there is no frame source or no frame at that
                        // index, sets state 8.
                        if (frame == null) {
                            decoder.state = 8;
                        } else {
                            // A recycled bitmap is offered to the renderer for reuse when a weak
                            // reference is queued and still holds one; otherwise the renderer gets
                            // null.
                            WeakReference<Bitmap> reference = decoder.recycledBitmaps.poll();
                            Bitmap bitmap = renderer.render(frame, reference != null ? reference.get() : null);
                            // The bitmap is cached under its index only if state has bit 4 or bit
                            // 8 set, the thread was not interrupted and rendering produced a
                            // bitmap: state 8 passes the mask 12, state 1 does not.
                            if ((decoder.state & 12) != 0 && !Thread.currentThread().isInterrupted() && bitmap != null) {
                                decoder.frameCache.put(andIncrement, bitmap);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception is printed and swallowed, and the release in finally still
                    // runs.
                    e.printStackTrace();
                } finally {
                    // Runs in finally on every path, including failures and missing frames, so
                    // each run calls release exactly once.
                    decoder.taskCounter.release();
                }
                return;
            }
        }
    }
}
