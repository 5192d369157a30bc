/*
 * Glide bitmap transformation that produces a blurred copy of an image at reduced resolution.
 * transform shrinks the source by the sample size into a bitmap from Glide's pool, then blurs it
 * in place with RenderScript or, if that throws, with a software blur. updateDiskCacheKey, equals
 * and hashCode depend only on radius and sample size, so cached results are reused only for
 * matching settings.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import imageblur.RenderScriptBlurHelper;
import imageblur.SoftwareBlurHelper;

public class BlurTransformation extends BitmapTransformation {

    /**
     * Fixed identifier written first into the disk cache key, separating this transformation's
     * entries from other transformations'.
     */
    public static final byte[] ID = "cn.bririlia.animmaker.view.BlurTransformation".getBytes(Charset.forName("UTF-8"));

    public Context mContext;
    public BitmapPool mBitmapPool;
    public int mRadius;

    public int mSampleSize;

    public BlurTransformation(Context context, int radius, int sampleSize) {
        super();
        mContext = context.getApplicationContext();
        mBitmapPool = Glide.get(context).getBitmapPool();
        mRadius = radius;
        mSampleSize = sampleSize;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
        // Appends radius and sample size as two 4-byte ints in one 8-byte buffer.
        messageDigest.update(ByteBuffer.allocate(8).putInt(mRadius).putInt(mSampleSize).array());
    }

    /** Downscales by the sample size, then blurs with RenderScript, falling back to a software blur. */
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // Integer division: a 1080x720 source with sample size 4 gives a 270x180 bitmap, which is
        // returned without resizing to outWidth and outHeight.
        int scaledWidth = toTransform.getWidth() / mSampleSize;
        int scaledHeight = toTransform .getHeight() / mSampleSize;

        Bitmap bitmap = mBitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Scaling by 1/sample lets the full-size source, drawn at the origin, exactly fill the
        // smaller bitmap; the filter flag smooths the downscale.
        canvas.scale(1 / (float) mSampleSize, 1 / (float) mSampleSize);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        try {
            RenderScriptBlurHelper.blur(mContext, bitmap, mRadius);

        } catch (RSRuntimeException e) {
            bitmap = SoftwareBlurHelper.blur(bitmap, mRadius, true);
        }

        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).mRadius == mRadius
                && ((BlurTransformation) o).mSampleSize == mSampleSize;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: radius 25 and sample 3 give -567729211 + 775 + 3 = -567728433.
        return -567729211 + mRadius * 31 + mSampleSize;
    }

}
