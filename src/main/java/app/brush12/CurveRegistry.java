package app.brush12;

import java.util.TreeMap;

import curve.Curve;

/**
 * Curves shared by the brushes, each registered at a start position; curveCount is how many are
 * registered.
 */
public final class CurveRegistry {
	public static final TreeMap<Float, Curve> curves = new TreeMap<>();
	public static int curveCount;

	public static void register(float position, Curve curve) {
		curves.put(position, curve);
		curveCount = curves.size();
	}
}
