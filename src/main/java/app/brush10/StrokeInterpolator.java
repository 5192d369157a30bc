package app.brush10;

/**
 * Adds interpolated points between successive input points so that
 * consecutive points passed to the sink are no farther apart than the spacing.
 */
public class StrokeInterpolator {

	public float[] lastPoint;

	/**
	 * Spacing between points on the line.
	 * > 1 == less points
	 * < 1 == more points
	 */
	public float spacing = 1;

	/**
	 * The first point goes straight to the sink. finishTouching clears lastPoint, so the next call
	 * starts a fresh stroke with no fill-in.
	 */
	public void addPoint(float x, float y, StrokeSink sink, boolean finishTouching ){
		if(lastPoint==null){
			lastPoint = new float[]{x,y};
			sink.addPoint(x,y);
			if(finishTouching){
				lastPoint=null;
			}
		}else{
			float dx = (x - lastPoint[0]);
			float dy = (y - lastPoint[1]);
			float lineLength = (float) Math.sqrt(dx * dx + dy * dy);

			float s = this.spacing;

			if(RenderState.scale>0){
				s /= RenderState.scale;
			}
			// spacing is scaled by the view scale and never below 0.5
			int subDivisions = (int) Math.ceil(lineLength/(s<0.5f ? 0.5f : s));
			// Length 5 with spacing 1 gives 5 subdivisions: 4 fill-in points here plus the end
			// point. A repeated point gives 0 and only re-adds the end.
			for(int d = 1;d<subDivisions;d++) {
				float fraction = (float) d / subDivisions;
				sink.addPoint(
						dx * fraction + lastPoint[0],
						fraction * dy + lastPoint[1]);
			}
			sink.addPoint(x,y);
			lastPoint[0]=x;
			lastPoint[1]=y;
			if(finishTouching){
				lastPoint=null;
			}
		}
	}

}
