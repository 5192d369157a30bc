package app.brush12;

import app.bitmapcache.LineSegment;
import app.util.MathUtils;

public class AngleJitter
{
	public AngleJitter(int mode)
	{
		this.mode = mode;
	}

	public int mode = 1; // fixed/tangent/random

	public float jitter = 0f; // mag

	public float baseAngle = 0f; // base angle

	public boolean enabled; // linear

	public float accumulated = 0f;

	// ROTATING STAMP
	public float step = 0f;

	public float nextAngle(LineSegment line)
	{
		float degrees = 0f;
		// Any other mode leaves the angle at 0 before jitter and stepping.
		if (mode == 2)
		{
			// random
			degrees = baseAngle + ((int)Math.toDegrees(Math.random() * 2.0 * 3.141592653589793));
		}
		else if (mode == 1)
		{
			// along line
			degrees = baseAngle + ((int)Math.toDegrees(line.getAngle()));
		}
		else if (mode == 0)
		{
			// fixed
			degrees = baseAngle;
		}

		if (jitter > 0)
		{
			// jitter (applied along some base angle)
			degrees += MathUtils.randomBetween(-jitter, jitter);
		}

		if (enabled)
		{
			// linear
			accumulated += step;
			// accumulated grows on every call while enabled and is never reset here.
			degrees += accumulated;
		}

		if (degrees == 0)
		{
			// a zero angle is never returned
			degrees = 1;
		}

		return degrees;
	}
}
