package app.brush10;

/**
 * Global render values shared by the stroke code.
 */
public final class RenderState {

	public static long frameId;
	public static float offset;
	public static float width;
	public static float height;
	public static float pressure;
	/**
	 * Starts at 1. StrokeInterpolator ignores values of 0 or less.
	 */
	public static float scale = 1f;
	public static float minWidth;

	/** Returns the pressure divided by 1.2566371, clamped to 1 and raised to the 9th power. */
	public static float getCurvedPressure() {
		if (pressure <= 0) return 0f;
		// Pressure 0.6283 gives p 0.5 and 0.5^9, about 0.002. Any pressure from 1.2566371 up gives
		// 1.
		float p = pressure / 1.2566371f;
		return (float) Math.pow(p > 1f ? 1f : p, 9f);
	}
}
