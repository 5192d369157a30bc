/*
 * A mutable pair of float coordinates, returned by Line.reflectedPoint.
 */
package app.gesture;

public class Point2 {

	public float x, y;

	public Point2(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
