/*
 * Tracks one stroke for BrushEngine.addSample: the last point, distance travelled, sample count
 * and pressure range, plus the taper length set by start.
 */
package app.engine;

public final class StrokeTracker {
    public boolean hasLast;
    public float lastX;
    public float lastY;
    public float distance;
    public int sampleCount;
    public float strokeLength;
    public boolean hasLength;
    public float minPressure = Float.MAX_VALUE;
    public float maxPressure = -Float.MAX_VALUE;

    public void start(float x, float y, float pressure, float length) {
        hasLast = true;
        lastX = x;
        lastY = y;
        distance = 0f;
        sampleCount = 1;
        minPressure = pressure;
        maxPressure = pressure;
        // A negative length is stored as 0, which turns the taper off.
        strokeLength = Math.max(0f, length);
        hasLength = strokeLength > 0f;
    }
}
