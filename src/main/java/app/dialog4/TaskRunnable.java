/*
 * Runs one of several short tasks chosen by action, with target and payload cast to that task's
 * types. Some cases deliver a finished brush import or background load result to its callback.
 * Others scroll an AI component group into view, decode a downsampled thumbnail into a timeline
 * view's cache, or build the preview bitmap for a frame preview dialog. The rest forward an event
 * to an ExoPlayer dispatcher or listener.
 */
package app.dialog4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.ScrollView;

import app.api.BackgroundLoader;
import app.api.PaintFactory;
import app.util.MathUtils;
import cn.bririlia.animmaker.page.ai.AiComponentActivity;
import cn.bririlia.animmaker.page.create_video.timeline.FrameTrackView;
import comment.preview.FramePreviewDialog;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import kotlin.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.math.MathKt;

public final class TaskRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final Object payload;

    public TaskRunnable(Object target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                {
                    // Action 0 delivers a brush import result to its callback. LoadRunnable posts
                    // this case on BrushImporter.mainHandler, so onDone runs on that handler's
                    // thread.
                    Function1 onDone = (Function1) target;
                    BrushImporter.ImportResult result = (BrushImporter.ImportResult) payload;
                    Intrinsics.checkNotNullParameter(onDone, "$onDone");
                    Intrinsics.checkNotNullParameter(result, "$result");
                    onDone.invoke(result);
                    return;
                }
            case 1:
                {
                    AiComponentActivity activity = (AiComponentActivity) target;
                    Integer index = (Integer) payload;
                    int noActivity = AiComponentActivity.NO_ACTIVITY;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ScrollView svGroups = activity.svGroups;
                    // If svGroups has not been assigned yet, this throws
                    // UninitializedPropertyAccessException instead of scrolling.
                    if (svGroups == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("svGroups");
                        throw null;
                    }
                    // Scrolls so the chosen group's top sits 8 px below the scroll view's top,
                    // never below 0. A group at top 120 scrolls to 112, and one at top 5 scrolls
                    // to 0. An index outside groupLayouts throws.
                    svGroups.smoothScrollTo(0, Math.max(0, activity.groupLayouts.get(index.intValue()).getTop() - 8));
                    return;
                }
            case 2:
                {
                    FrameTrackView trackView = (FrameTrackView) target;
                    String path = (String) payload;
                    Intrinsics.checkNotNullParameter(trackView, "this$0");
                    Intrinsics.checkNotNullParameter(path, "$path");
                    Object decoded;
                    try {
                        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                        int sampleSize = 1;
                        // This first decode only fills in outWidth and outHeight, without
                        // allocating pixels.
                        boundsOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, boundsOptions);
                        // Double the sample size until the longer side is at most 256 px
                        while (Math.max(boundsOptions.outWidth, boundsOptions.outHeight) / sampleSize > 256) {
                            // For a 1000x600 image the loop checks 1000, 500 and 250, stopping at
                            // sample size 4, so the decode is about 250x150. If the bounds could
                            // not be read, the sizes are negative and the sample size stays 1.
                            sampleSize *= 2;
                        }
                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inSampleSize = sampleSize;
                        decoded = BitmapFactory.decodeFile(path, decodeOptions);
                    } catch (Throwable e) {
                        decoded = ResultKt.createFailure(e);
                    }
                    // A thrown error becomes a Result failure and then null, the same as
                    // decodeFile returning null for an unreadable file; either way nothing is
                    // cached.
                    Bitmap bitmap = (Bitmap) (!(decoded instanceof Result.Failure) ? decoded : null);
                    if (bitmap != null) {
                        trackView.getCache().put(path, bitmap);
                    }
                    // The path leaves pendingKeys whether or not decoding worked. postInvalidate
                    // lets the redraw be requested from any thread.
                    trackView.pendingKeys.remove(path);
                    trackView.postInvalidate();
                    return;
                }
            case 3:
                {
                    FramePreviewDialog fragment = (FramePreviewDialog) target;
                    ImageView imageView = (ImageView) payload;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(imageView, "$this_apply");
                    int canvasWidth = fragment.getProject().getWidth();
                    int canvasHeight = fragment.getProject().getHeight();
                    int measuredWidth = imageView.getMeasuredWidth();
                    int measuredHeight = imageView.getMeasuredHeight();
                    float viewWidth = measuredWidth;
                    float contentWidth = canvasWidth;
                    float viewHeight = measuredHeight;
                    float contentHeight = canvasHeight;
                    // Scale the canvas to fit inside the view and center it
                    float scale = MathUtils.min(viewWidth / contentWidth, viewHeight / contentHeight);
                    // For a 1000x1000 canvas in a 500x800 view, scale is min(0.5, 0.8) = 0.5, so
                    // the 500x500 image is offset by dx = 0 and dy = 150, rounded to whole pixels.
                    float dx = MathKt.roundToInt((viewWidth - contentWidth * scale) * 0.5F);
                    float dy = MathKt.roundToInt((viewHeight - contentHeight * scale) * 0.5F);
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(dx, dy);
                    imageView.setImageMatrix(matrix);
                    // The bitmap has the project's full size; the matrix above maps it into the
                    // view.
                    Bitmap bitmap = Bitmap.createBitmap(fragment.getProject().getWidth(), fragment.getProject().getHeight(), Bitmap.Config.ARGB_8888);
                    // A background starting with "#" is parsed as a color and fills the bitmap;
                    // anything else is taken as a file path.
                    if (StringsKt.startsWith(fragment.getProject().getBg(), "#", false)) {
                        new Canvas(bitmap).drawColor(Color.parseColor(fragment.getProject().getBg()));
                    } else {
                        try {
                            Bitmap background = BitmapFactory.decodeFile(fragment.getProject().getBg());
                            if (background != null) {
                                Canvas canvas = new Canvas(bitmap);
                                // The whole background image is stretched onto the whole canvas,
                                // so its aspect ratio is not kept, and it is recycled once drawn.
                                Rect src = new Rect(0, 0, background.getWidth(), background.getHeight());
                                Rect dst = new Rect(0, 0, fragment.getProject().getWidth(), fragment.getProject().getHeight());
                                PaintFactory paintFactory = PaintFactory.INSTANCE;
                                canvas.drawBitmap(background, src, dst, PaintFactory.getBitmapPaint());
                                background.recycle();
                            }
                        } catch (Exception e) {
                            // A failed or null decode leaves the new ARGB_8888 bitmap transparent.
                            e.printStackTrace();
                        }
                    }
                    imageView.setImageBitmap(bitmap);
                    return;
                }
            case 4:
                {
                    Function1 onDone = (Function1) target;
                    BackgroundLoader.LoadResult result = (BackgroundLoader.LoadResult) payload;
                    BackgroundLoader loader = BackgroundLoader.INSTANCE;
                    Intrinsics.checkNotNullParameter(onDone, "$onDone");
                    // Passes a BackgroundLoader result to its callback unchanged, in the same way
                    // as case 0.
                    onDone.invoke(result);
                    return;
                }
            case 5:
                ((AudioRendererEventListener.EventDispatcher) target).audioCodecError((Exception) payload);
                return;
            case 6:
                // The window index and media period id come from the dispatcher, and the listener
                // held in payload is called directly.
                DrmSessionEventListener.EventDispatcher drmDispatcher = (DrmSessionEventListener.EventDispatcher) target;
                ((DrmSessionEventListener) payload).onDrmKeysRemoved(drmDispatcher.windowIndex, drmDispatcher.mediaPeriodId);
                return;
            // The network type is read from the observer when this runs, not when it was posted.
            case 7:
                ((NetworkTypeObserver.Listener) payload).onNetworkTypeChanged(((NetworkTypeObserver) target).getNetworkType());
                return;
            // Any unmatched action is treated as a video renderer enabled event carrying decoder
            // counters.
            default:
                ((VideoRendererEventListener.EventDispatcher) target).enabled((DecoderCounters) payload);
                return;
        }
    }
}
