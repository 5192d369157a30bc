/*
 * Path and bitmap helpers, chiefly trimming a path to part of its length with wrap-around. Each
 * thread keeps its own scratch PathMeasure, Paths and float array in ThreadLocals. applyTrimPath
 * and getMatrixScale reuse and overwrite these on every call instead of allocating.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.io.Closeable;

import com.airbnb.lottie.L;

public final class PathUtils {
    public static final float SQRT2_OVER_2 = (float) (Math.sqrt(2) / 2);
    public static final ThreadLocal<PathMeasure> pathMeasureCache = new ThreadLocal<PathMeasure>() {
        @Override public PathMeasure initialValue() {
            return new PathMeasure();
        }
    };
    public static final ThreadLocal<Path> tempPath = new ThreadLocal<Path>() {
        @Override public Path initialValue() {
            return new Path();
        }
    };
    public static final ThreadLocal<Path> tempPathSegment = new ThreadLocal<Path>() {
        @Override public Path initialValue() {
            return new Path();
        }
    };
    public static final ThreadLocal<float[]> matrixValuesCache = new ThreadLocal<float[]>() {
        @Override public float[] initialValue() {
            return new float[4];
        }
    };

    /**
     * Trims the path in place to the part between fractions start and end of its length, shifted
     * by offset. For example, with length 100, start 0.2, end 0.5 and offset 0.9, positions 110
     * and 140 both pass the length and fold to 10 and 40.
     */
    public static void applyTrimPath(Path path, float start, float end, float offset) {
        PathMeasure pathMeasure = pathMeasureCache.get();
        Path path2 = tempPath.get();
        Path trimPath = tempPathSegment.get();

        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // The path is left as it was for start 1 with end 0, for a path under one unit long, and
        // for a span of nearly the full length.
        if (start == 1.0f && end == 0f) {
        	L.endSection("applyTrimPathIfNeeded");
            return;
        }
        if (length < 1.0f) {
        	L.endSection("applyTrimPathIfNeeded");
            return;
        }
        if (Math.abs((end - start) - 1.0f) < 0.01) {
        	L.endSection("applyTrimPathIfNeeded");
            return;
        }
        float start2 = start * length;
        float end2 = length * end;
        float start3 = Math.min(start2, end2) + (offset * length);
        float end3 = Math.max(start2, end2) + (offset * length);

        if (start3 >= length && end3 >= length) {
            start3 = MathUtils.floorMod(start3, length);
            end3 = MathUtils.floorMod(end3, length);
        }

        // A negative position wraps: on length 100, start 0.1 with offset -0.2 gives -10, which
        // floorMod turns into 90 (in whole units).
        if (start3 < 0) {
            start3 = MathUtils.floorMod(start3, length);
        }
        if (end3 < 0) {
            end3 = MathUtils.floorMod(end3, length);
        }
        if (start3 == end3) {
            path.reset();
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // A start past the end means the span crosses the path's beginning: 90 and 10 become -10
        // and 10, and the branch below adds the 90–100 piece.
        if (start3 >= end3) {
            start3 -= length;
        }

        path2.reset();
        pathMeasure.getSegment(start3, end3, path2, true);

        // A span that runs past either end gets a second segment from the other side; for example,
        // 80–120 adds 0–20.
        if (end3 > length) {
            trimPath.reset();
            pathMeasure.getSegment(0, end3 % length, trimPath, true);
            path2.addPath(trimPath);
        } else if (start3 < 0) {
            trimPath.reset();
            pathMeasure.getSegment(start3 + length, length, trimPath, true);
            path2.addPath(trimPath);
        }
        path.set(path2);
        L.endSection("applyTrimPathIfNeeded");
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Given a matrix, return the length that a diagonal unit vector gets under it.
     */
    public static float getMatrixScale(Matrix matrix) {
        float[] values = matrixValuesCache.get();
        values[0] = 0;
        values[1] = 0;
        values[2] = SQRT2_OVER_2;
        values[3] = SQRT2_OVER_2;
        // Only the difference of the two mapped points is used, so translation cancels; a uniform
        // scale of 2 returns 2.
        matrix.mapPoints(values);
        return (float) Math.hypot(values[2] - values[0], values[3] - values[1]);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int widthPx, int heightPx) {
        if (bitmap.getWidth() == widthPx && bitmap.getHeight() == heightPx) {
            return bitmap;
        }
        // A resized input is recycled, so callers must use only the returned bitmap; a bitmap that
        // already matches comes back untouched.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, widthPx, heightPx, true);
        bitmap.recycle();
        return scaled;
    }
}
