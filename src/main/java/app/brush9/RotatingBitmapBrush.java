/*
 * Stamps the bitmap as BitmapBrush does but turns each stamp: segments take angles from a shared
 * table of 100 random values, single points a fresh random angle.
 */
package app.brush9;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class RotatingBitmapBrush extends BitmapBrush
{
	/**
	 * Static, so every instance shares one position in the table and the sequence carries on
	 * across segments and strokes.
	 */
	public static int angleIndex;
	public static float[] angles = new float[100];
	static
	{
		for (int i = 0; i < 100; i++)
		{
			angles[i] = (float) (Math.random() * 360);
		}
	}
	
	public RotatingBitmapBrush(Bitmap bitmap, int size, int color, int n, int opacity, String name)
	{
		super(bitmap, size, color, n, opacity, name);
	}
	
	@Override
	public int getSize()
	{
		// Reports twice the stamp width held in size.
		return size * 2;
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
			
			canvas.rotate(angles[angleIndex], distX, distY); // set angle
			
			canvas.drawBitmap(pressureBitmap, distX - midX, distY - midY, null); // draw
			
			canvas.rotate(-angles[angleIndex], distX, distY); // unset angle
			
			// Pre-increments then wraps, so index 99 is followed by 0.
			angleIndex = ++angleIndex % 100;
		}
		
		doublePoint[0] += i * gapX;
		doublePoint[1] += i * gapY;
	}
	
	@Override
	public void drawPoint(Canvas canvas, float x, float y)
	{
		// Not taken from the table, so angleIndex is left unchanged.
		float angle = (float) (Math.random() * 360);
		
		canvas.rotate(angle, x, y);
		
		canvas.drawBitmap(pressureBitmap, x - midX, y - midY, null);
		
		canvas.rotate(-angle, x, y);
	}
}
