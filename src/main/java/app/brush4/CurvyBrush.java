/*
 * Each dab after the first draws a segment from the previous dab and a cubic Bezier curve ending
 * at the current point. The curve's start and control points come from this stroke's history
 * through recentPoint. Points build up in points4 and pointCount until reset clears them. Early in
 * a stroke, when fewer points exist than an offset asks for, recentPoint falls back to the oldest
 * point, so the curve still starts from the stroke's beginning.
 */
package app.brush4;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.brush12.AbstractBrush;
import app.brush3.BrushUtils;
import context.AppContext;
import app.gesture.Point2;
import app.paint.PaintSettings;

import java.util.LinkedList;
import java.util.List;

/**
 * Draw a curvy line based on previous points
 */
public class CurvyBrush extends AbstractBrush {

	public int pointCount = 0;

	public CurvyBrush() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.5f);
	}
	@Override
	public AbstractBrush createBrush() {
		AbstractBrush b = new CurvyBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}
	@Override
	public void reset()
	{
		super.reset();
		points4.clear();
		pointCount = 0;
	}
	@Override
	public void drawDab(Canvas canvas, float x, float y, float pressure, float orientation, int color, boolean symmetry) {

		paint.setStrokeWidth( (2f* PaintSettings.strokeWidth) / 100f);
		paint.setColor(color);

		points4.add(new Point2(x,y));


		// Skipped on the first dab after reset. From then on points4 is non-empty, so recentPoint
		// never returns null for the positive offsets used below.
		if (pointCount>0) {


			canvas.drawLine(lastX, lastY, x, y, paint);

			// Cubic Bezier from the point 30 back to the current one, with the points 10 and 20 back as control points
			final Point2 p = recentPoint(30f);
			final Point2 p2 = recentPoint(10f);
			final Point2 p3 = recentPoint(20f);
			Path path = new Path();
			path.moveTo(p.x, p.y);
			path.cubicTo(p2.x, p2.y, p3.x, p3.y, x, y);
			canvas.drawPath(path,paint);
			Path path2 = new Path();
			RectF rect = BrushUtils.computeFillBounds(paint, path, path2, false);
			extendDirtyRect(rect.left, rect.top, rect.right, rect.bottom);

		}

		lastX = x;
		lastY = y;
		pointCount++;
	}

	@Override
	public void loadPreferences(SharedPreferences prefs) {
		brushName = "HARMONY_CURVY";
		super.loadPreferences(prefs);
	}
	@Override
	public void savePreferences(SharedPreferences prefs) {
		brushName = "HARMONY_CURVY";
		super.savePreferences(prefs);
	}

	public List<Point2> points4 = new LinkedList<Point2>();

	public float lastX,lastY;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// The point that many places back, or the oldest one if there are fewer
	public final Point2 recentPoint(float index) {
		// The offset is the size minus index, truncated. For example, with 12 points, index 10
		// gives offset 2 and returns point 2, while index 30 gives -18 and the loop steps up to
		// point 0.
		final int offset = (int)(points4.size()-index);
		for(int i=offset; i<points4.size(); i++) {
			if (i>=0) return points4.get(i);
		}
		// Reached only when the offset lands at or past the end, which happens with an empty list
		// or an index of 0 or less.
		return null;
	}


}
