/*
 * Mutable pair of float coordinates whose fields are written directly.
 */
package app.geometry;

public class Point3 {
    public float x;
    public float y;

    public Point3(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
