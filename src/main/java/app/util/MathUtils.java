package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.Random;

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

	/** Brings up the soft keyboard, e.g. for the comment field that is about to be typed in. */
	public static void showKeyboard(Activity activity) {
		InputMethodManager imm =
				(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
