/*
 * Draws a stroke into a layer bitmap from batches of points and, when mirroring is on, a reflected
 * copy of it; draw then composites the layer onto another canvas. prepare picks the brush and
 * setLayer the target before addPoints runs, and each path keeps its own anchor array that
 * drawSegment advances in place.
 */
package app.brush9;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.bitmapcache.PointBuffer;
import brush3.Painter;

public class StrokePainter implements Painter
{
	public Brush brush;
	
	public Canvas canvas;
	
	/**
	 * Last stamped position of the main and mirrored path; null until the first point of a stroke
	 * arrives.
	 */
	public float[] anchor;
	public float[] mirrorAnchor;
	
	public Paint paint = new Paint();
	public Paint erasePaint = new Paint();
	
	public int mirrorMode;
	public int mirrorAxis;
	
	public boolean erasing = false;
	
	public Bitmap layer;
	
	public StrokePainter()
	{
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		
		erasePaint.setFilterBitmap(true);
		erasePaint.setAntiAlias(true);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
	}
	
	@Override
	public void setBounds(int mirrorMode, int mirrorAxis)
	{
		this.mirrorMode = mirrorMode;
		this.mirrorAxis = mirrorAxis;
	}
	
	@Override
	public void prepare(brush3.Brush brush)
	{
		this.brush = (Brush) brush;
	}
	
	public void setLayer(Bitmap bitmap)
	{
		// Reuses the canvas while the same bitmap is passed again.
		if (layer != bitmap || canvas == null)
		{
			layer = bitmap;
			canvas = new Canvas(layer);
		}
	}
	
	@Override
	public void addPoints(PointBuffer points)
	{
		if (points.count == 0)
		{ // start new stroke
			anchor = mirrorAnchor = null;
			// A new stroke wipes the layer to transparent.
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}
		
		// Points are interleaved x,y pairs and every pair but the last goes through extendStroke:
		// with writePos 6 the pairs at 0 and 2 are handled here and the one at 4 below.
		for (int i = 0, n = points.writePos - 2; i + 1 < n; i += 2) //extend stroke
		{
			extendStroke(points.points[i], points.points[i + 1]);
			
			if (mirrorMode != 0)
			{
				PointF coordinates = mirrorPoint(points.points[i], points.points[i + 1]);
				extendMirrorStroke(coordinates.x, coordinates.y);
			}
		}
		
		if (points.writePos != 0)
		{
			float x = points.points[points.writePos - 2];
			float y = points.points[points.writePos - 1];
			
			// Needs anchor, and mirrorAnchor when mirroring, to be set already.
			if (points.count == 1)
			{ // this accounts for single-tap strokes
				float oldAnchorX = anchor[0];
				float oldAnchorY = anchor[1];
				
				brush.drawSegment(canvas, anchor, x, y);
				
				if (oldAnchorX == anchor[0] && oldAnchorY == anchor[1])
					brush.drawPoint(canvas, x, y); // the segment drew nothing, so draw a single dot
				
				if (mirrorMode != 0)
				{
					PointF coordinates = mirrorPoint(x, y);
					
					float mx = coordinates.x;
					float my = coordinates.y;
					
					float oldMirrorX = mirrorAnchor[0];
					float oldMirrorY = mirrorAnchor[1];
					
					brush.drawSegment(canvas, mirrorAnchor, mx, my);
					
					if (oldMirrorX == mirrorAnchor[0] && oldMirrorY == mirrorAnchor[1])
						brush.drawPoint(canvas, mx, my);
				}
			}
			else
			{
				extendStroke(x, y);
				
				if (mirrorMode != 0)
				{
					PointF coordinates = mirrorPoint(x, y);
					extendMirrorStroke(coordinates.x, coordinates.y);
				}
			}
		}
	}
	
	@Override
	public void setInverted(boolean inverted)
	{
		erasing = inverted;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		if (erasing)
			canvas.drawBitmap(layer, 0, 0, erasePaint);
		else
			canvas.drawBitmap(layer, 0, 0, paint);
	}
	
	public final void extendStroke(float x, float y)
	{
		// The first point only seeds the anchor; drawing starts with the second.
		if (anchor == null)
		{
			anchor = new float[] {x, y};
		}
		else
		{
			brush.drawSegment(canvas, anchor, x, y);
		}
	}
	
	public final void extendMirrorStroke(float x, float y)
	{
		if (mirrorAnchor == null)
		{
			mirrorAnchor = new float[] {x, y};
		}
		else
		{
			brush.drawSegment(canvas, mirrorAnchor, x, y);
		}
	}
	
	public final PointF mirrorPoint(float x, float y)
	{
		PointF mirrored = new PointF();
		// Mode 1 reflects across the vertical line x = mirrorAxis, any other mode across the
		// horizontal line y = mirrorAxis; both branches give 2 × axis − value, so axis 100 maps
		// 130 to 70 and 60 to 140.
		if (mirrorMode == 1)
		{
			if (x > mirrorAxis)
			{
				float difference = x - mirrorAxis;
				mirrored.set(mirrorAxis - difference, y);
			}
			else
			{
				float difference = mirrorAxis - x;
				mirrored.set(mirrorAxis + difference, y);
			}
		}
		else
		{
			if (y > mirrorAxis)
			{
				float difference = y - mirrorAxis;
				mirrored.set(x, mirrorAxis - difference);
			}
			else
			{
				float difference = mirrorAxis - y;
				mirrored.set(x, mirrorAxis + difference);
			}
		}
		return mirrored;
	}
}
