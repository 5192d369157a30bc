package curve;

/**
 * Smooth ease-in-out (smoothstep): slow at both ends, fastest in the middle.
 */
public class DefaultCurveGenerator extends Curve {

    @Override
    public float evaluate(float change, float t, float duration) {
        if (duration == 0f) return change;
        float x = Math.max(0f, Math.min(1f, t / duration));
        return change * x * x * (3f - 2f * x);
    }
}
