/*
 * Models a segment from (X1, Y1) to (X2, Y2) and keeps a slope and a y-intercept cached in fields,
 * while angle, length and midpoint are computed on demand. Only the constructors and set refresh
 * the cached values. They compute slope before intercept because getIntercept reads the slope
 * field. The three constructors differ only in the type they record and in taking raw floats,
 * Point2 or PointF endpoints.
 */
package app.bitmapcache;

import android.graphics.PointF;

import app.gesture.Point2;

import app.gesture.Interpolation;

public class LineSegment {
    /**
     * 1 from the float and Point2 constructors, 0 from the PointF one; every switch on it runs
     * identical code in both branches.
     */
    public final int type;
    public float slope;
    /**
     * Assigning the coordinates directly leaves slope and intercept stale; set recomputes them.
     */
    public float X1;
    public float X2;
    public float Y1;
    public float Y2;
    public float intercept;

    public LineSegment(float x1, float y1, float x2, float y2) {
        this.type = 1;
        this.X1 = x1;
        this.X2 = x2;
        this.Y1 = y1;
        this.Y2 = y2;
        this.slope = this.getSlope();
        this.intercept = this.getIntercept();
    }

    // Angle of the segment in radians, in the range [0, 2*PI)
    public float getAngle() {
        int type = this.type;
        float angle = 3.1415927F;
        float result = 0.0F;
        float downAngle = 4.712389F;
        float upAngle = 1.5707964F;
        switch (type) {
            case 0: {
                // Vertical segments get +/-10000 from getSlope, so they reach the dx and dy sign
                // checks below rather than the infinity tests.
                float atan = (float)Math.atan(this.slope);
                float slope = this.slope;
                if (slope == Float.POSITIVE_INFINITY) {
                    result = 1.5707964F;
                } else if (slope == Float.NEGATIVE_INFINITY) {
                    result = 4.712389F;
                } else {
                    float x1 = X1;
                    float x2 = X2;
                    // Two equal endpoints skip everything and yield 0.
                    if (x1 != x2 || Y1 != Y2) {
                        float dx = x2 - x1;
                        // The defaults give exact angles for axis-aligned cases: straight up (dx
                        // 0, dy > 0) keeps PI/2, straight down keeps 3PI/2, and leftward with dy 0
                        // keeps PI. Every other case starts from atan(slope), which lies in
                        // (-PI/2, PI/2).
                        if (dx != 0.0F || !(Y2 - Y1 > 0.0F)) {
                            upAngle = atan;
                        }
                        if (dx != 0.0F || !(Y2 - Y1 < 0.0F)) {
                            downAngle = upAngle;
                        }
                        float dy = Y2 - Y1;
                        if (dy != 0.0F || !(dx < 0.0F)) {
                            angle = downAngle;
                        }
                        // atan only covers the right half-plane, so left-pointing results are
                        // shifted by PI and those with dx > 0, dy < 0 by 2PI. For example,
                        // (0,0)->(-1,1) has slope -1 and atan -PI/4, and ends at 3PI/4, about
                        // 2.356.
                        if (dx < 0.0F && dy > 0.0F && angle < 0.0F) {
                            angle = (float)(angle + 3.141592653589793);
                        }
                        if (dx < 0.0F && dy < 0.0F && angle > 0.0F) {
                            angle = (float)(angle + 3.141592653589793);
                        }
                        if (dx > 0.0F && dy < 0.0F && angle < 0.0F) {
                            result = (float)(angle + 6.283185307179586);
                        } else {
                            result = angle;
                        }
                    }
                }
                return result;
            }
            // Same computation as case 0.
            default: {
                float atan = (float)Math.atan(this.slope);
                float slope = this.slope;
                if (slope == Float.POSITIVE_INFINITY) {
                    result = 1.5707964F;
                } else if (slope == Float.NEGATIVE_INFINITY) {
                    result = 4.712389F;
                } else {
                    float x1 = X1;
                    float x2 = X2;
                    if (x1 != x2 || Y1 != Y2) {
                        float dx = x2 - x1;
                        if (dx != 0.0F || !(Y2 - Y1 > 0.0F)) {
                            upAngle = atan;
                        }
                        if (dx != 0.0F || !(Y2 - Y1 < 0.0F)) {
                            downAngle = upAngle;
                        }
                        float dy = Y2 - Y1;
                        if (dy != 0.0F || !(dx < 0.0F)) {
                            angle = downAngle;
                        }
                        if (dx < 0.0F && dy > 0.0F && angle < 0.0F) {
                            angle = (float)(angle + 3.141592653589793);
                        }
                        if (dx < 0.0F && dy < 0.0F && angle > 0.0F) {
                            angle = (float)(angle + 3.141592653589793);
                        }
                        if (dx > 0.0F && dy < 0.0F && angle < 0.0F) {
                            result = (float)(angle + 6.283185307179586);
                        } else {
                            result = angle;
                        }
                    }
                }
                return result;
            }
        }
    }

    public Point2 getMidpoint() {
        float x1 = X1;
        float midX = Interpolation.interpolate(X2, x1, 2.0F, x1);
        float y1 = Y1;
        float midY = Interpolation.interpolate(Y2, y1, 2.0F, y1);
        return new Point2(midX, midY);
    }

    public float getLength() {
        // Euclidean distance; e.g. (0,0) to (3,4) gives 5.
        double pow = Math.pow(X2 - X1, 2.0);
        return (float)Math.sqrt(Math.pow(Y2 - Y1, 2.0) + pow);
    }

    // Vertical segments get a large finite slope (+/-10000) instead of infinity
    public float getSlope() {
        int type = this.type;
        // e.g. (2,1)->(2,5) yields 10000 and (2,5)->(2,1) yields -10000; two equal points also
        // yield 10000, as dy is 0.
        float slope = 10000.0F;
        switch (type) {
            case 0: {
                float x2 = X2;
                float x1 = X1;
                if (x2 == x1) {
                    if (!(Y2 - Y1 >= 0.0F)) {
                        slope = -10000.0F;
                    }
                } else {
                    slope = (Y2 - Y1) / (x2 - x1);
                }
                return slope;
            }
            default: {
                float x2 = X2;
                float x1 = X1;
                // Same result as case 0, with the tests written the other way round.
                if (x2 != x1 || !(Y2 - Y1 >= 0.0F)) {
                    if (x2 == x1 && Y2 - Y1 < 0.0F) {
                        slope = -10000.0F;
                    } else {
                        slope = (Y2 - Y1) / (x2 - x1);
                    }
                }
                return slope;
            }
        }
    }

    public float getIntercept() {
        float y1;
        float slope;
        float x1;
        switch (type) {
            case 0:
                y1 = this.Y1;
                slope = this.slope;
                x1 = X1;
                break;
            default:
                y1 = this.Y1;
                slope = this.slope;
                x1 = X1;
                break;
        }
        // Reads the cached slope, so that must be set first; e.g. (1,2)->(3,6) has slope 2 and
        // intercept 2 - 2*1 = 0. For a vertical segment this is Y1 minus 10000 times X1.
        return y1 - slope * x1;
    }

    public void set(Point2 start, Point2 end) {
        X1 = start.x;
        X2 = end.x;
        Y1 = start.y;
        Y2 = end.y;
        // Slope before intercept, as getIntercept reads the slope field just written.
        slope = getSlope();
        intercept = getIntercept();
    }

    @Override
    public String toString() {
        switch (type) {
            case 0:
                // Shows the cached slope and intercept, but an angle computed at call time.
                return "{ " + X1 + ", " + Y1 + ", " + X2 + ", " + Y2 + " }\nSlope = " + slope + "\nAngle = " + getAngle() + "\nY = "
                        + slope + "X + " + intercept;
            default:
                return "{ " + X1 + ", " + Y1 + ", " + X2 + ", " + Y2 + " }\nSlope = " + slope + "\nAngle = " + getAngle() + "\nY = "
                        + slope + "X + " + intercept;
        }
    }

    public LineSegment(Point2 start, Point2 end) {
        this.type = 1;
        set(start, end);
    }

    public LineSegment(PointF start, PointF end) {
        this.type = 0;
        this.X1 = start.x;
        this.X2 = end.x;
        this.Y1 = start.y;
        this.Y2 = end.y;
        this.slope = this.getSlope();
        this.intercept = this.getIntercept();
    }
}
