/*
 * Each dab after the first draws a segment from the previous dab. Then, for each stored point
 * within about 63 px of the newest one, it may draw a thin strand through both points that
 * overshoots each end by a random fraction of their offset. Closer points are more likely to get a
 * strand. Points build up in points5, pointCount is the newest point's index, and reset clears
 * both.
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
 * Draw long points that reach out to previous points
 */
public class LongFurBrush extends AbstractBrush {

	public int pointCount = 0;

	public LongFurBrush() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.1f);
	}
	@Override
	public AbstractBrush createBrush() {
		AbstractBrush b = new LongFurBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}
	@Override
	public void reset()
	{
		super.reset();
		points5.clear();
		pointCount = 0;
	}
	@Override
	public void drawDab(Canvas canvas, float x, float y, float pressure, float orientation, int color, boolean symmetry) {

		paint.setStrokeWidth( (2f* PaintSettings.strokeWidth) / 100f);
		paint.setColor(color);

		points5.add(new Point2(x,y));

		if (pointCount > 0) {
			canvas.drawLine(lastX, lastY, x, y, paint);
			Path path = new Path();
			path.moveTo(lastX, lastY);
			path.lineTo(x,y);
			Path path2 = new Path();
			RectF rect = BrushUtils.computeFillBounds(paint, path, path2, false);
			extendDirtyRect(rect.left, rect.top, rect.right, rect.bottom);

			// Sprinkle some ink around
			for (int i=0; i<points5.size(); i++) {
				// A value in (-1, 0]: adding dx*rand moves the strand's start back past the newest
				// point, and subtracting it pushes the end beyond the older point.
				float rand = (float)-Math.random();
				Point2 p = points5.get(i);
				Point2 pl = points5.get(pointCount);
				float dx = p.x-pl.x;
				float dy = p.y-pl.y;
				float dist = (dx*dx)+(dy*dy);

				if (dist<4000) {
					// A strand is drawn with probability 1 - dist/4000, so dist 1000, for example,
					// gives a 75 percent chance.
					if (Math.random() > dist/4000f) {
						Path path3 = new Path();
						// Example: newest point (0, 0), older point (30, 40), dist 2500 and rand
						// -0.5 give a strand from (-15, -20) to about (45, 60), plus up to 2 px of
						// jitter.
						path3.moveTo(pl.x+(dx*rand), pl.y+(dy*rand));
						path3.lineTo(p.x-(dx*rand) + (float)Math.random()*2f, p.y-(dy*rand) + (float)Math.random()*2f);
						canvas.drawPath(path3, paint);
						Path path4 = new Path();
						RectF rect2 = BrushUtils.computeFillBounds(paint, path3, path4, false);
						extendDirtyRect(rect2.left, rect2.top, rect2.right, rect2.bottom);
					}
				}
			}
		}

		lastX = x;
		lastY = y;
		pointCount++;
	}

	@Override
	public void loadPreferences(SharedPreferences prefs) {
		brushName = "HARMONY_LONGFUR";
		super.loadPreferences(prefs);
	}
	@Override
	public void savePreferences(SharedPreferences prefs) {
		brushName = "HARMONY_LONGFUR";
		super.savePreferences(prefs);
	}

	public List<Point2> points5 = new LinkedList<Point2>();

	public float lastX,lastY;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
}
