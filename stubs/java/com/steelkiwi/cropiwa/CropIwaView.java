// Stand-in for CropIWA's CropIwaView (com.steelkiwi:cropiwa), which is not served to this build.
// Shows the image fitted in the view with a centred square crop frame, drawn in the overlay's
// shape (a rectangle, or an oval through configureOverlay()); crop() cuts that square out of the
// full image, and the shape's outline out of the square, on a background task (app.image.crop.SaveCroppedImageTask, the app's copy of
// the library's crop task) and reports through the "cropIwa_action_crop_completed" broadcast.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.shape.CropIwaShape;

import app.image.crop.BitmapLoader;
import app.image.crop.CropBitmapHelper;
import app.image.crop.CropResultReceiver;
import app.image.crop.LoadBitmapTask;
import app.image.crop.SaveCroppedImageTask;
import app.image.save.SaveOptions;

/**
 * Unlike CropIWA's own view, nothing here responds to touch. The image cannot be panned or zoomed,
 * and the crop frame cannot be dragged or resized, so the area cut out is always the largest
 * square centred in the fitted image.
 */
public class CropIwaView extends FrameLayout {
    public ErrorListener errorListener;
    public CropSaveCompleteListener cropSaveCompleteListener;
    private final ImageView imageView;
    private final Paint framePaint = new Paint();
    private final CropResultReceiver resultReceiver = new CropResultReceiver();
    private final CropIwaOverlayConfig overlayConfig = new CropIwaOverlayConfig();
    private Uri imageUri;
    private Bitmap bitmap;

    public CropIwaView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes go only to FrameLayout, and none of CropIWA's own view attributes are read,
     * so overlay and crop settings can only be changed through configureOverlay().
     */
    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        resultReceiver.listener = new CropResultRouter(this);
        overlayConfig.addConfigChangeListener(this::invalidate);
    }

    /** The overlay's settings; apply() on them redraws the frame. */
    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
        BitmapLoader.instance.listeners.put(uri, new BitmapLoader.LoadCallback() {
            @Override
            public void onSuccess(Uri loaded, Bitmap result) {
                bitmap = result;
                imageView.setImageBitmap(result);
                invalidate();
            }

            @Override
            public void onFailure(Throwable error) {
                if (errorListener != null) {
                    errorListener.onError(error);
                }
            }
        });
        int size = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        new LoadBitmapTask(getContext(), uri, size, size).execute();
    }

    /** The fitted image's rectangle in view coordinates, or null before the image is shown. */
    private RectF imageRect() {
        if (bitmap == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = imageView.getImageMatrix();
        matrix.mapRect(rect);
        rect.offset(imageView.getLeft() + imageView.getPaddingLeft(), imageView.getTop() + imageView.getPaddingTop());
        return rect;
    }

    /** The largest square centred in the fitted image. */
    private RectF cropRect(RectF image) {
        float side = Math.min(image.width(), image.height());
        float cx = image.centerX();
        float cy = image.centerY();
        return new RectF(cx - side / 2f, cy - side / 2f, cx + side / 2f, cy + side / 2f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        RectF image = imageRect();
        if (image != null) {
            overlayConfig.getCropShape().drawBorder(canvas, cropRect(image), framePaint);
        }
    }

    public void crop(CropIwaSaveConfig config) {
        RectF image = imageRect();
        if (image == null || imageUri == null) {
            if (errorListener != null) {
                errorListener.onError(new IllegalStateException("No image to crop"));
            }
            return;
        }
        Rect source = CropBitmapHelper.relativeRect(image, image);
        Rect target = CropBitmapHelper.relativeRect(image, cropRect(image));
        SaveOptions options = new SaveOptions(config.dstUri);
        options.format = config.compressFormat;
        options.quality = config.quality;
        options.maxWidth = config.width;
        options.maxHeight = config.height;
        CropIwaShape shape = overlayConfig.getCropShape();
        new SaveCroppedImageTask(getContext(), new CropBitmapHelper(source, target), cropped -> {
            Bitmap bitmap = shape.cut(cropped);
            if (config.width <= 0 || config.height <= 0) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, config.width, config.height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }, imageUri, options).execute();
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        this.cropSaveCompleteListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(resultReceiver, new IntentFilter(CropResultReceiver.ACTION_CROP_COMPLETED));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(resultReceiver);
    }

    /** Hands the crop broadcast's outcome to this view's listeners. */
    public static class CropResultRouter implements CropResultReceiver.CropResultListener {
        public final CropIwaView view;

        public CropResultRouter(CropIwaView view) {
            this.view = view;
        }
    }

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }
}
