package app.gesture;

/**
 * Linear interpolation helper: the difference of two values divided by a divisor, offset by a
 * base. interpolate(x2, x1, 2, x1) is the midpoint of x1 and x2.
 */
public class Interpolation {

    public static float interpolate(float a, float b, float divisor, float base) {
        return (a - b) / divisor + base;
    }
}
