/*
 * Draws a grid brush whose dabs are crosses centred on the nearest grid point. The cross arms grow
 * with the offset of the touch from that point and with pressure, and its opacity rises with the
 * same offset. The stroked path's bounds are added to the dirty rectangle after drawing.
 */
package app.brush3;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;



import app.bitmapcache.LineSegment;
import app.brush12.AbstractBrush;
import context.AppContext;

public class LineGridBrush extends GridBrush {
	/**
	 * Fixed distance scale for opacity and arm length, separate from the stored grid spacing.
	 */
	public int spacing3 = 20;
	
	public LineGridBrush() {
		super();
	}

	@Override
	public AbstractBrush createBrush() {
		LineGridBrush b = new LineGridBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}

	// Draws a cross centred on the nearest grid point, sized by the distance to it
	@Override
	public void drawDab(Canvas canvas, float x, float y, float scalePressure, float rotationPressure, int color,
			boolean previewMode) 
	{
		paint.setColor(color);
		int sx2 = snapToGrid((int)x);
		int sy2 = snapToGrid((int)y);
		float dist = Math.max(Math.abs(sx2 - x), Math.abs(sy2 - y));
		// Offset 7 with colour alpha 255 gives 7 / 20 * 255 = 89; offsets of 20 or more reach full
		// opacity through the clamp.
		paint.setAlpha(Math.min(255, (int)(dist / spacing3 * Color.alpha(color))));
		
		// The two segments carry the horizontal and vertical offsets from the grid point, as
		// length and direction.
		LineSegment hline = new LineSegment(sx2, sy2, x, sy2);
		LineSegment vline = new LineSegment(sx2, sy2, sx2, y);
		float angle1 = hline.getAngle();
    	float len1 = hline.getLength();
    
    	float angle2 = vline.getAngle();
    	float len2 = vline.getLength();
		
		
    	// With pressure 1 the factor is 40, so a 3-pixel offset gives arms reaching 120 pixels on
    	// each side of the grid point.
    	float len3 = (spacing3*2)*scalePressure;
    	double reach1 = len1 * len3;
		int x2 = (int)(sx2 + reach1 * Math.cos(angle1));
		int y2 = (int)(sy2 + reach1 * Math.sin(angle1));
		// The opposite end is mirrored through the grid point, so each arm spans both sides of it.
		int x5 = (int)(sx2-Math.cos(angle1) * reach1);
		int y5 = (int)((float)(sy2)-Math.sin(angle1) * reach1);
		
		double reach2 = len2 * len3;
		int x3 = (int)(sx2 + reach2 * Math.cos(angle2));
		int y3 = (int)(sy2 + reach2 * Math.sin(angle2));
		int x4 = (int)(sx2-Math.cos(angle2) * reach2);
		int y4 = (int)((float)(sy2)-Math.sin(angle2) * reach2);
		
		Path path = new Path();
		path.moveTo(x2, y2);
		path.lineTo(x5, y5);
		path.moveTo(x3, y3);
		path.lineTo(x4, y4);
		
		canvas.drawPath(path, paint);
		
		Path bufPath = new Path();
		// Fill bounds of the stroked path include the stroke width, so the dirty area covers the
		// drawn pixels.
		RectF b = BrushUtils.computeFillBounds(paint, path, bufPath, false);
		extendDirtyRect(b.left, b.top, b.right, b.bottom);

	}
	
	@Override
	public void loadPreferences(SharedPreferences prefs) {
		brushName = "LINE_GRID";
		defaultPressure = 0;
		// Set before the parent load so 10 becomes the fallback spacing when this preset has none
		// stored.
		defaultSpacing = 10;
		super.loadPreferences(prefs);
	}

	@Override
	public void savePreferences(SharedPreferences prefs) {
		brushName = "LINE_GRID";
		super.savePreferences(prefs);
	}

}
