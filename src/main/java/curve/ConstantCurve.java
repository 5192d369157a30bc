package curve;

/**
 * Moves linearly, offset by a constant: value + change * t / duration.
 */
public class ConstantCurve extends Curve {
    public final float value;

    public ConstantCurve(float value) {
        this.value = value;
    }

    @Override
    public float evaluate(float change, float t, float duration) {
        if (duration == 0f) return value + change;
        return value + change * (t / duration);
    }
}
