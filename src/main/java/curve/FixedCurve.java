package curve;

/**
 * Ease-in with a fixed power: change * (t / duration)^power.
 */
public class FixedCurve extends Curve {
    public final float power;

    public FixedCurve(float power) {
        this.power = power;
    }

    @Override
    public float evaluate(float change, float t, float duration) {
        if (duration == 0f) return change;
        return change * (float) Math.pow(t / duration, power);
    }
}
