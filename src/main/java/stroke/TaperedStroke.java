/*
 * Extends ScaledStroke so that each pressure update also resizes the stroke, and holds a fixed
 * mode plus a base size and a flip flag.
 */
package stroke;

public class TaperedStroke extends ScaledStroke
{

	public final int mode;
	public int baseSize = 50;
	public boolean flipped = false;

	public TaperedStroke(int size, int step, int spacing, String image, int mode) {
		super(size, step, spacing, image);
		this.mode = mode;
	}

	@Override
	public void setPressure (float p)
	{
		super.setPressure (p);
		// Pressure clamped to [0, 1] maps the size between step and spacing
		float clamped = !(p < 0f) ? Math.min(p, 1f) : 0f;
		// Example: step 4, spacing 20 and p 0.5 give round(0.5 * 16 + 4) = 12; the result is never
		// below 1.
		size = Math.max(1,Math.round(clamped * (spacing - step) + step));
	}
}
