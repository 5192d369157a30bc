/*
 * Paints a ribbon. Each accepted dab forms a cross-section perpendicular to the orientation,
 * extending pressure*100 px to each side, and fills the quad that joins it to the previous
 * cross-section. The fill colour is lightened or darkened according to pressure. leftPoint and
 * rightPoint hold the previous cross-section, and first marks a stroke that has none yet, so the
 * first quad collapses to a line. Dabs closer than 20 px to the last accepted one are dropped.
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
import app.util.MathUtils;
import app.paint.PaintSettings;

public class RamperBrush extends AbstractBrush {

	public RamperBrush(){
		strokePaint3.setStyle(Paint.Style.STROKE);
		strokePaint3.setStrokeWidth(1);
	}

	@Override
	public AbstractBrush createBrush() {
		RamperBrush brush=new RamperBrush();
		brush.loadPreferences(AppContext.preferences2);
		return brush;
	}

	@Override
	public void reset(){
		super.reset();
		first=true;
	}
	/**
	 * True until a dab is drawn. reset sets it back so the next stroke does not join onto the old
	 * cross-section.
	 */
	public boolean first=true;
	/**
	 * Fills a quad between the previous and the current cross-section of the stroke,
	 * shaded by the pressure relative to the stroke width.
	 */
	@Override
	public void drawDab(Canvas canvas, float x, float y, float pressure, float orientation, int color, boolean symmetry){
		// lastX/lastY change only on an accepted dab and reset does not clear them, so distance is
		// measured from the last drawn dab, or from (0, 0) before any.
		if(!(MathUtils.distance(lastX,lastY,x,y)>=20))
			return;
		// Works out to (pressure - strokeWidth/100) * 200, truncated. With strokeWidth 50,
		// pressure 0.8 adds 60 to each channel and pressure 0.3 subtracts 40; the clamps below
		// keep each channel within 0 to 255.
		final int delta = (int) ((PaintSettings.strokeWidth/100f - pressure) * -200);
		int r=Color.red(color)+delta,
				g=Color.green(color)+delta,
				b=Color.blue(color)+delta;
		if (r<0)r=0;
		if (g<0)g=0;
		if (b<0)b=0;
		if (r>255)r=255;
		if (g>255)g=255;
		if (b>255)b=255;
		fillPaint.setColor(Color.argb(0xff,r,g,b));
		double angle=(float)Math.toRadians(orientation);
		final double ninetyDegree=Math.PI/2.0f;
		// Orientation is in degrees. For example, orientation 0 with pressure 0.5 places outer at
		// (x, y+50) and inner at (x, y-50).
		Point2 outerPoint=new Point2((float) (x + (pressure*100) * Math.cos(angle+ninetyDegree)),(float) (y + (pressure*100) * Math.sin(angle+ninetyDegree)));
		Point2 innerPoint=new Point2((float) (x + (pressure*100) * Math.cos(angle-ninetyDegree)),(float) (y + (pressure*100) * Math.sin(angle-ninetyDegree)));
		if(first){
			leftPoint=innerPoint;
			rightPoint=outerPoint;
		}
		Path path=new Path();
		// Walks previous inner, previous outer, current outer, then current inner, so the edges
		// follow the two sides of the ribbon.
		path.moveTo(leftPoint.x,leftPoint.y);
		path.lineTo(rightPoint.x,rightPoint.y);
		path.lineTo(outerPoint.x,outerPoint.y);
		path.lineTo(innerPoint.x,innerPoint.y);
		path.close();
		canvas.drawPath(path,fillPaint);
		canvas.drawPath(path,strokePaint3);
		Path tempPath=new Path();
		// Bounds come from the 1 px outline paint, which covers the filled area too.
		RectF bounds = BrushUtils.computeFillBounds(strokePaint3, path, tempPath, false);
		extendDirtyRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
		leftPoint=innerPoint;
		rightPoint=outerPoint;
		lastX=x;
		lastY=y;
		first=false;
	}

	public Paint strokePaint3=new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint fillPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
	public Point2 leftPoint=new Point2(0,0);
	public Point2 rightPoint=new Point2(0,0);
	public float lastX,lastY;

	@Override
	public void loadPreferences(SharedPreferences prefs) {
		brushName = "RAMPER";
		// Set before the base class loads preferences; savePreferences leaves it unchanged.
		defaultPressure=0;
		super.loadPreferences(prefs);
	}

	@Override
	public void savePreferences(SharedPreferences prefs) {
		brushName = "RAMPER";
		super.savePreferences(prefs);
	}

}
