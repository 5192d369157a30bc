/*
 * Each dab stores its point, draws a segment from the previous dab, and then draws a randomly
 * coloured line from the newest point to every stored point within about 70 px of it, the newest
 * point included. Points build up in points2 and pointCount for the whole stroke until reset
 * clears both. Each drawn piece widens the dirty rectangle using bounds from
 * BrushUtils.computeFillBounds.
 */
package app.brush4;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.brush12.AbstractBrush;
import app.brush3.BrushUtils;
import context.AppContext;
import app.gesture.Point2;
import app.ui.runtime.RuntimeUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Draws the stroke and links the newest point with randomly coloured lines
 * to earlier points close to it.
 */
public class ChromeBrush extends AbstractBrush {

	/**
	 * Counts the dabs since reset. It is incremented only after the point is added, so inside
	 * drawDab it is the index of the newest point in points2.
	 */
	public int pointCount = 0;

	public ChromeBrush() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.5f);
	}
	@Override
	public AbstractBrush createBrush() {
		AbstractBrush b = new ChromeBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}
	@Override
	public void reset()
	{
		super.reset();
		points2.clear();
		pointCount = 0;
	}
	@Override
	public void drawDab(Canvas canvas, float x, float y, float pressure, float orientation, int color, boolean symmetry) {

		paint.setColor(color);

		points2.add(new Point2(x,y));

		// Skipped on the first dab after reset, because lastX/lastY do not yet hold a point of
		// this stroke.
		if (pointCount > 0) {
			canvas.drawLine(lastX, lastY, x, y, paint);
			Path path = new Path();
			path.moveTo(lastX, lastY);
			path.lineTo(x,y);
			Path path2 = new Path();
			RectF rect = BrushUtils.computeFillBounds(paint, path, path2, false);
			extendDirtyRect(rect.left, rect.top, rect.right, rect.bottom);

			// Sprinkle some ink around
			for (int i=0; i<points2.size(); i++) {
				// The first two components are random and the third is fixed at 0.5. After
				// conversion, the alpha is set back to the stroke colour's alpha so opacity still
				// follows the chosen colour.
				float[] hsl = {(float)Math.random(),(float)Math.random(),0.5f};
				int c = RuntimeUtils.INSTANCE.hslToArgb(hsl);
				paint.setColor(c);
				paint.setAlpha(Color.alpha(color));
				Point2 p = points2.get(i);
				Point2 pl = points2.get(pointCount);
				float dx = p.x-pl.x;
				float dy = p.y-pl.y;
				float dist = (dx*dx)+(dy*dy);

				// Compares squared distance, so 5000 means within about 70.7 px. For example, an
				// offset of (50, 40) gives 4100 and is linked, while (60, 50) gives 6100 and is
				// not.
				if (dist < 5000) {
					canvas.drawLine(pl.x, pl.y, p.x, p.y, paint);
					Path path3 = new Path();
					path3.moveTo(pl.x, pl.y);
					path3.lineTo(p.x,p.y);
					Path path4 = new Path();
					RectF rect2 = BrushUtils.computeFillBounds(paint, path3, path4, false);
					extendDirtyRect(rect2.left, rect2.top, rect2.right, rect2.bottom);
				}
			}
		}

		lastX = x;
		lastY = y;
		pointCount++;
	}

	@Override
	public void loadPreferences(SharedPreferences prefs) {
		brushName = "HARMONY_CHROME";
		super.loadPreferences(prefs);
	}
	@Override
	public void savePreferences(SharedPreferences prefs) {
		brushName = "HARMONY_CHROME";
		super.savePreferences(prefs);
	}

	/**
	 * All points of the current stroke, oldest first; reset empties it.
	 */
	public List<Point2> points2 = new LinkedList<>();

	public float lastX,lastY;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
}
