/*
 * Holds a segment between two points, with its slope and intercept recomputed on each setPoints.
 * From these it derives the segment's direction angle, its length and a reflected point that
 * gesture tracking uses.
 */
package app.gesture;

public class Line {

	public float x2, y2, x1, y1;
	public float intercept;
	public float slope;

	public Line(float x1, float y1, float x2, float y2) {
		setPoints(x1, y1, x2, y2);
	}

	public void setPoints(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
		// Vertical lines get a large finite slope instead of an infinite one.
		float s = (float) (x2 == x1 && (y2 - y1) >= 0 ? 10000
				: (x2 == x1 && (y2 - y1) < 0 ? -10000 : (y2 - y1) / (x2 - x1)));
		this.slope = s;
		this.intercept = y1 - s * x1;
	}

	/**
	 * Returns the direction from the first point to the second in radians, from 0 up to 2π, by
	 * moving atan of the slope into the right quadrant. For example, (0,0) to (-1,1) has slope -1,
	 * atan gives -π/4, and adding π gives 3π/4. Identical points give 0.
	 */
	public float angle() {

		float angle = (float) Math.atan(slope);
		if (slope == Float.POSITIVE_INFINITY)
			return (float) (Math.PI / 2);
		else if (slope == Float.NEGATIVE_INFINITY)
			return (float) (3 * Math.PI / 2);
		else if (x1 == x2 && y1 == y2)
			return 0f;

		if ((x2 - x1) == 0 && (y2 - y1) > 0)
			angle = (float) (Math.PI / 2);
		if ((x2 - x1) == 0 && (y2 - y1) < 0)
			angle = (float) (3 * Math.PI / 2);
		if ((y2 - y1) == 0 && (x2 - x1) < 0)
			angle = (float) Math.PI;
		if ((x2 - x1) < 0 && (y2 - y1) > 0 && angle < 0)
			angle = (float) (angle + Math.PI);
		if ((x2 - x1) < 0 && (y2 - y1) < 0 && angle > 0)
			angle = (float) (angle + Math.PI);
		if ((x2 - x1) > 0 && (y2 - y1) < 0 && angle < 0)
			angle = (float) (angle + 2 * Math.PI);

		return angle;
	}

	public float length() {
		return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
	}

	/**
	 * Each coordinate is Interpolation.interpolate of the second and first values with factor 2
	 * and the first value, and GestureTracker pans by differences between these points.
	 */
	public Point2 reflectedPoint() {
		return new Point2(Interpolation.interpolate(x2, x1, 2, x1),
				Interpolation.interpolate(y2, y1, 2, y1));
	}

	@Override
	public String toString() {
		return "{ " + x1 + ", " + y1 + ", " + x2 + ", " + y2 + " }\n"
				+ "Slope = " + slope + "\n" + "Angle = " + angle() + "\n"
				+ "Y = " + slope + "X + " + intercept;
	}

}
