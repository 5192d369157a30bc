/*
 * Each dab after the first draws between zero and nine concentric circles around the centre of the
 * 100 px grid cell that holds the point. The largest radius is four times the distance moved since
 * the previous dab. points3 only records whether the stroke has started, and lastX/lastY carry the
 * previous position from one call to the next.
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
 * Draws up to nine concentric circles, sized by the stroke speed,
 * centred on the 100 px grid cell under the stylus.
 */
public class CirclesBrush extends AbstractBrush {

	public CirclesBrush() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.5f);
	}
	@Override
	public AbstractBrush createBrush() {
		AbstractBrush b = new CirclesBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}
	@Override
	public void reset()
	{
		super.reset();
		points3.clear();
	}
	@Override
	public void drawDab(Canvas canvas, float x, float y, float pressure, float orientation, int color, boolean symmetry) {

		// Width follows the shared setting; strokeWidth 50, for example, gives 1.0.
		paint.setStrokeWidth( (2f* PaintSettings.strokeWidth) / 100f);
		paint.setColor(color);

		// After reset this is true again, so the first dab of a new stroke only records its
		// position.
		boolean first = points3.isEmpty();

		points3.add(new Point2(x,y));
		if (!first) {
			float dx = x-lastX;
			float dy = y-lastY;

			// A move of (3, 4), for example, is 5 px, which gives r = 20.
			float r = (float)(4*Math.sqrt((dx*dx)+(dy*dy)));

			// Render circles centered at:
			float cx = (float)(Math.floor(x/100)*100 + 50);
			// For example, x = 237 gives floor(2.37) * 100 + 50 = 250, the centre of its cell.
			float cy = (float)(Math.floor(y/100)*100 + 50);
			for (float i=0,l=(float)Math.floor(Math.random()*10); i<l; i++) {
				// l runs from 0 to 9, and when it is 0 nothing is drawn. Radii step down evenly
				// from r: r = 20 and l = 4 give 20, 15, 10 and 5.
				float r1 = (l-i)*(r/l);
				canvas.drawOval(new RectF(cx-r1, cy-r1, cx+r1, cy+r1), paint);
				Path path = new Path();
				path.addOval(new RectF(cx-r1, cy-r1, cx+r1, cy+r1), Path.Direction.CW);
				Path path2 = new Path();
				RectF rect = BrushUtils.computeFillBounds(paint, path, path2, false);
				extendDirtyRect(rect.left, rect.top, rect.right, rect.bottom);
			}
		}


		lastX = x;
		lastY = y;
	}

	@Override
	public void loadPreferences(SharedPreferences prefs) {
		brushName = "HARMONY_CIRCLES";
		super.loadPreferences(prefs);
	}
	@Override
	public void savePreferences(SharedPreferences prefs) {
		brushName = "HARMONY_CIRCLES";
		super.savePreferences(prefs);
	}

	public List<Point2> points3 = new LinkedList<Point2>();

	public float lastX,lastY;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

}
