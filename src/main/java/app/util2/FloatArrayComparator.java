/*
 * Orders float arrays by their first element alone using Float.compare, so NaN sorts last;
 * INSTANCE is stateless and shareable.
 */
package app.util2;

import java.util.Comparator;

public final class FloatArrayComparator implements Comparator {
    public static final FloatArrayComparator INSTANCE = new FloatArrayComparator();

	@Override // java.util.Comparator
	public final int compare(Object obj, Object obj2) {
        float[] o1 = (float[]) obj;
        float[] o2 = (float[]) obj2;
		return Float.compare(o1[0], o2[0]);
	}
}
