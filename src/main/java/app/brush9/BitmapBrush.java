/*
 * Stamps a bitmap along a stroke using a resized, tinted copy that is rebuilt whenever pressure,
 * colour or opacity change. setPressure sizes the copy, paintAt and setOpacity change the paint,
 * and applyOpacity redraws the source through that paint; drawSegment and drawPoint then blit the
 * copy centred on each point.
 */
package app.brush9;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class BitmapBrush extends Brush
{
	public Bitmap bitmap;
	
	// scaled copy of bitmap at the current size
	public Bitmap pressureBitmap;
	public Canvas pressureBitmapCanvas = new Canvas();
	
	/**
	 * Half the copy's size, from integer division and subtracted so stamps are centred: a 16x8
	 * copy gives 8 and 4, a width of 15 gives 7.
	 */
	public float midX;
	public float midY;
	
	public BitmapBrush(Bitmap bitmap, int size, int color, int samplesPerPoint, int opacity, String name)
	{
		super(size, color, samplesPerPoint, opacity, name);
		
		this.bitmap = bitmap;
	}
	
	@Override
	public void setOpacity(int opacity)
	{
		super.setOpacity(opacity);
		applyOpacity();
	}
	
	@Override
	public void paintAt(int x)
	{
		// SRC_ATOP recolours only the pixels the source bitmap already covers, so its shape stays
		// while its colour becomes x.
		paint.setColorFilter(new PorterDuffColorFilter(x, PorterDuff.Mode.SRC_ATOP));
		applyOpacity();
	}
	
	@Override
	public void setPressure(float p)
	{
		super.setPressure(p);
		
		int w = size;
		// Keeps the source aspect ratio, with a height of at least 1: a 64x32 source at size 16
		// gives 16x8.
		int h = Math.max(1, (int) (((float) size / (float) bitmap.getWidth()) * bitmap.getHeight()));
		
		pressureBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		pressureBitmapCanvas.setBitmap(pressureBitmap);
		
		applyOpacity();
		
		midX = pressureBitmap.getWidth() / 2;
		midY = pressureBitmap.getHeight() / 2;
	}
	
	@Override
	public void drawSegment(Canvas canvas, float[] doublePoint, float x1, float y1)
	{
		float distX = x1 - doublePoint[0];
		float distY = y1 - doublePoint[1];
		float distance = (float) Math.sqrt((double) (distX * distX + distY * distY));
		
		if (distance < paintThreshold)
			return; // not far enough away
		
		// Fraction of the segment between stamps; a segment shorter than one spacing returns above
		// with the anchor untouched, which StrokePainter reads as nothing drawn.
		float threshold = paintThreshold / distance;
		
		float gapX = x1 - doublePoint[0];
		float gapY = y1 - doublePoint[1];
		
		float i;
		
		for (i = 0; i <= 1; i += threshold)
		{
			distX = doublePoint[0] + i * gapX;
			distY = doublePoint[1] + i * gapY;
			
			canvas.drawBitmap(pressureBitmap, distX - midX, distY - midY, null);
		}
		
		doublePoint[0] += i * gapX;
		doublePoint[1] += i * gapY;
	}
	
	@Override
	public void drawPoint(Canvas canvas, float x, float y)
	{
		canvas.drawBitmap(pressureBitmap, x - midX, y - midY, null);
	}
	
	public final void applyOpacity()
	{
		// Needs pressureBitmap from setPressure; clearing first stops an old tint or alpha from
		// showing through.
		pressureBitmapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		
		float scaleX = (float) pressureBitmap.getWidth() / (float) bitmap.getWidth();
		float scaleY = (float) pressureBitmap.getHeight() / (float) bitmap.getHeight();
		
		pressureBitmapCanvas.scale(scaleX, scaleY);
		pressureBitmapCanvas.drawBitmap(bitmap, 0, 0, paint);
		// Undoes the scale so the next call starts from the same matrix.
		pressureBitmapCanvas.scale(1/scaleX, 1/scaleY);
	}
}
