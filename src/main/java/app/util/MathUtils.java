package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.app.Activity;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.Random;

import app.builtin.BrushTool;
import app.keypath.KeyPathMatcher;
import app.model.KeyPathElement;

public class MathUtils {
	
	public static final PointF ZERO_POINT = new PointF();

	private static final Random RANDOM = new Random();

	public static PointF addPoints(PointF point1, PointF point2) {
		return new PointF(point1.x + point2.x, point1.y + point2.y);
	}

	public static int clampInt(int value, int min, int max) {
		// If min exceeds max, the result is min.
		return Math.max(min, Math.min(max, value));
	}

	public static float clampFloat(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	public static float lerpFloat(float start, float end, float fraction) {
		return (end - start) * fraction + start;
	}

	public static int lerpInt(int start, int end, float fraction) {
		// The cast truncates toward zero. lerpInt(0, 10, 0.55f) gives 5.
		return (int)(start + (fraction * (end - start)));
	}

	public static void resolveKeyPath(KeyPathMatcher matcher, int depth, List<KeyPathMatcher> accumulator,
			KeyPathMatcher newMatcher, KeyPathElement element) {
		// Adds the resolved element only when its name matches at this depth.
		if (matcher.matches(element.getName(), depth)) {
			accumulator.add(newMatcher.addKey(element.getName()).resolve(element));
		}
	}

	/**
	 * Java % is actually remainder. We want modulo.
	 */
	public static int floorMod(float x, float y) {
		// Both arguments are truncated to int first. A |y| below 1 becomes 0 and the division
		// throws ArithmeticException.
		int xInt = (int) x;
		int yInt = (int) y;
		int quotient = xInt / yInt;
		boolean sameSign = (xInt ^ yInt) >= 0;
		int remainder = xInt % yInt;
		// Example: floorMod(-7, 3) gives quotient -2 and remainder -1. The signs differ, so the
		// quotient becomes -3 and the result is -7 + 9 = 2.
		if (!sameSign && remainder != 0) {
			quotient--;
		}
		return xInt - yInt * quotient;
	}

	public static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	public static float atLeast(float value, float min) {
		return Math.max(value, min);
	}

	public static float min(float a, float b) {
		return Math.min(a, b);
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/** A uniform random float in [min, max). */
	public static float randomBetween(float min, float max) {
		return min + RANDOM.nextFloat() * (max - min);
	}

	public static float randomRange(float min, float max) {
		return randomBetween(min, max);
	}

	/** A uniform random int in [min, max). */
	public static int randomInRange(int min, int max) {
		return min + RANDOM.nextInt(max - min);
	}

	/** The ARGB int of a packed sRGB color long (ARGB in the upper 32 bits). */
	public static int colorToArgb(long color) {
		return (int) (color >>> 32);
	}
	/** The duration of the media file at path in milliseconds, or 0 when it cannot be read. */
	public static long getMediaDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return value == null ? 0L : Long.parseLong(value);
		} catch (RuntimeException e) {
			return 0L;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Draws the sample stroke of a built-in engine brush onto bitmap (which the caller has
	 * cleared) with the brush's own paint, then runs onDone (the view's redraw).
	 */
	public static void drawBrushPreview(Context context, BrushTool brush, Bitmap bitmap, Runnable onDone) {
		drawSampleStroke(brush, bitmap);
		onDone.run();
	}

	/**
	 * Renders the brush's sample stroke into bitmap, replacing what it held, then runs onDone.
	 */
	public static void renderTexture(Context context, BrushTool brush, Bitmap bitmap, Runnable onDone) {
		bitmap.eraseColor(Color.TRANSPARENT);
		drawSampleStroke(brush, bitmap);
		onDone.run();
	}

	/**
	 * One period of a sine wave across the bitmap, inset by the stroke width, in the brush's
	 * colour and alpha; the width is the brush radius, capped at a third of the height.
	 */
	private static void drawSampleStroke(BrushTool brush, Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w <= 0 || h <= 0) return;
		Paint paint = new Paint(brush.paint);
		float width = Math.min(Math.max(brush.getRadius(), 2f), h / 3f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		float left = width;
		float right = w - width;
		float mid = h / 2f;
		float amp = Math.max(0f, h / 2f - width);
		Path path = new Path();
		int steps = 64;
		for (int i = 0; i <= steps; i++) {
			float t = (float) i / steps;
			float x = left + (right - left) * t;
			float y = mid - amp * (float) Math.sin(t * 2 * Math.PI);
			if (i == 0) path.moveTo(x, y);
			else path.lineTo(x, y);
		}
		new Canvas(bitmap).drawPath(path, paint);
	}

	/** A duration in milliseconds as minutes and seconds, e.g. 75500 gives "01:15". */
	public static String formatDuration(long durationMs) {
		long seconds = durationMs / 1000;
		return String.format(java.util.Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** Brings up the soft keyboard, e.g. for the comment field that is about to be typed in. */
	public static void showKeyboard(Activity activity) {
		InputMethodManager imm =
				(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
