/*
 * Draws a band of filled quadrilaterals, one for each pair of consecutive dabs. Turning the step
 * vector a quarter turn gives an offset, and the four corners are the previous and current dabs
 * shifted by plus and minus that offset. reset() makes the next dab only record its position, so
 * its shape does not link back to the dab before the reset.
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

public class SquaresBrush extends AbstractBrush {

	public float lastY;
	public float lastX;
	public Paint strokePaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Set by reset(). It starts false, so a dab before any reset pairs with lastX and lastY at 0.
	 */
	public boolean skipNext = false;

	@Override
	public AbstractBrush createBrush() {
		SquaresBrush b = new SquaresBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}

	public SquaresBrush() {
		strokePaint4.setStyle(Paint.Style.STROKE);
		strokePaint4.setStrokeWidth(1f);
	}

	@Override
	public void reset() {
		super.reset();
		skipNext = true;
	}

	@Override
	public void drawDab(Canvas canvas, float x, float y, float width,
						float height, int strokeColor, boolean draw) {

		if (skipNext) {
			skipNext = false;
			lastX = x;
			lastY = y;
			return;
		}

		fillPaint.setColor(strokeColor);
		// The fill is always opaque, whatever alpha strokeColor carries.
		fillPaint.setAlpha(255);

		float dx = x - lastX;
		float dy = y - lastY;

		// rotate the stroke vector by a quarter turn
		double a = (float) (Math.PI / 2);
		// A quarter turn maps (dx, dy) to about (-dy, dx). A step from (0, 0) to (10, 0) gives
		// corners (0, -10), (0, 10), (10, 10) and (10, -10), a 10 by 20 box.
		float dxa = (float) (dx * Math.cos(a) - dy * Math.sin(a));
		float dya = (float) ((dx * Math.sin(a)) + dy * Math.cos(a));

		Path path = new Path();
		path.moveTo(lastX - dxa, lastY - dya);
		path.lineTo(lastX + dxa, lastY + dya);
		path.lineTo(x + dxa, y + dya);
		path.lineTo(x - dxa, y - dya);
		path.lineTo(lastX - dxa, lastY - dya);
		path.close();

		{
			Path pp = new Path();

			// Bounds are taken with the 1 px outline paint rather than the fill paint.
			RectF pathBounds = BrushUtils.computeFillBounds(strokePaint4, path,
					pp, false);
			extendDirtyRect(pathBounds.left, pathBounds.top, pathBounds.right,
					pathBounds.bottom);
		}

		canvas.drawPath(path, fillPaint);
		// The outline is drawn over the fill in strokePaint4's own colour, which nothing here
		// sets.
		canvas.drawPath(path, strokePaint4);


		lastX = x;
		lastY = y;

	}

	@Override
	public void loadPreferences(SharedPreferences sharedPreferences) {
		brushName = "HARMONY_SQUARES";
		super.loadPreferences(sharedPreferences);
	}

	@Override
	public void savePreferences(SharedPreferences preferences) {
		brushName = "HARMONY_SQUARES";
		super.savePreferences(preferences);
	}

}
