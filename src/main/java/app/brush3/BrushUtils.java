package app.brush3;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class BrushUtils {

	/**
	 * A zero value counts as null here. Intrinsics.throwIllegalState builds the exception, trims its stack trace and throws it.
	 */
	public static void checkNotNull(int value, String name) {
		if (value == 0) {
			Intrinsics.throwIllegalState(name+" must not be null");
		}
	}

	public static RectF computeFillBounds(Paint paint, Path path, Path fillPath, boolean exact)
	{
		paint.getFillPath(path, fillPath);
		RectF bounds = new RectF();
		fillPath.computeBounds(bounds, exact);
		return bounds;
	}

	/**
	 * Values outside 1 to 4 return the text "null", not a null reference.
	 */
	public static String modeName(int mode) {
		if (mode == 1)
			return "None";
		if (mode == 2)
			return "Characters";
		if (mode == 3)
			return "Words";
		if (mode == 4)
			return "Sentences";
		return "null";
	}

}
