/*
 * Stamps filled, anti-aliased ellipses tilted 45 degrees along a stroke, spaced by paintThreshold,
 * with their extents set from pressure.
 */
package app.brush9;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class OvalBrush extends Brush
{
	public RectF rect = new RectF();
	
	public float ovalWidth;
	public float ovalHeight;
	
	public OvalBrush(int size, int color, int n, int opacity, String name)
	{
		super(size, color, n, opacity, name);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setDither(true);
		paint.setAntiAlias(true);
		// SRC replaces the pixels under each oval instead of blending, so overlapping stamps do
		// not build up alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}
	
	@Override
	public void paintAt(int x)
	{
		paint.setColor(x);
	}
	
	@Override
	public void setPressure(float p)
	{
		super.setPressure(p);
		
		// Half-extents of the oval, from integer division: size 20 gives half-height 2 and
		// half-width 10.
		ovalHeight = size / 8;
		ovalWidth = size / 2;
	}
	
	@Override
	public void drawSegment(Canvas canvas, float[] doublePoint, float x1, float y1)
	{
		float distX = x1 - doublePoint[0];
		float distY = y1 - doublePoint[1];
		float distance = (float) Math.sqrt(distX*distX + distY*distY);
		
		if (distance < paintThreshold)
			return; // not far enough away
		
		float threshold = paintThreshold / distance;
		
		float gapX = x1 - doublePoint[0];
		float gapY = y1 - doublePoint[1];
		
		float i;
		
		for (i = 0; i <= 1; i += threshold)
		{
			distX = doublePoint[0] + i * gapX;
			distY = doublePoint[1] + i * gapY;
			
			canvas.rotate(-45, distX, distY);
			
			rect.left = distX - ovalWidth;
			rect.top = distY - ovalHeight;
			rect.right = distX + ovalWidth;
			rect.bottom = distY + ovalHeight;
			
			canvas.drawOval(rect, paint);
			
			// Rotating back around the same point restores the canvas for the next stamp.
			canvas.rotate(+45, distX, distY);
		}
		
		// The anchor moves to where the next stamp would fall: from (0,0) to (8,0) with spacing 2,
		// stamps land at 0, 2, 4, 6 and 8, i ends at 1.25 and the anchor becomes (10,0), keeping
		// spacing even across segments.
		doublePoint[0] += i * gapX;
		doublePoint[1] += i * gapY;
	}
	
	@Override
	public void drawPoint(Canvas canvas, float x, float y)
	{
		canvas.rotate(-45, x, y);
		
		rect.left = x - ovalWidth;
		rect.top = y - ovalHeight;
		rect.right = x + ovalWidth;
		rect.bottom = y + ovalHeight;
		
		canvas.drawOval(rect, paint);
		
		canvas.rotate(+45, x, y);
	}
}
