package curve;

/**
 * An easing curve: evaluate(change, t, duration) gives how much of change is reached at time t
 * of duration.
 */
public abstract class Curve {

    public abstract float evaluate(float change, float t, float duration);

    public float interpolate(float change, float t, float duration) {
        return evaluate(change, t, duration);
    }

    public float ease(float change, float t, float duration) {
        return evaluate(change, t, duration);
    }
}
