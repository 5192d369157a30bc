/*
 * Abstract base that adds stamp spacing, paintThreshold, derived from size and samplesPerPoint,
 * plus the two drawing hooks each brush here implements.
 */
package app.brush9;

import android.graphics.Canvas;

public abstract class Brush extends brush3.Brush
{
	public final int samplesPerPoint;
	
	public float paintThreshold;
	
	public Brush(int size, int color, int samplesPerPoint, int opacity, String name)
	{
		super(size, color, opacity, name);
		
		this.samplesPerPoint = samplesPerPoint;
		
		// Integer division clamped to 1: size 10 with 4 samples gives 2, size 3 gives 0 and then
		// 1; samplesPerPoint must not be 0.
		paintThreshold = this.size / samplesPerPoint;
		if (paintThreshold < 1)
			paintThreshold = 1;
	}

	@Override
	public float getRadius()
	{
		return paintThreshold;
	}
	
	@Override
	public void setPressure(float p)
	{
		super.setPressure(p);
		
		paintThreshold = size / samplesPerPoint;
		if (paintThreshold < 1)
			paintThreshold = 1;
	}
	
	public abstract void drawSegment(Canvas canvas, float[] lastPoint, float x1, float y1);
	
	public abstract void drawPoint(Canvas canvas, float x, float y);
}
