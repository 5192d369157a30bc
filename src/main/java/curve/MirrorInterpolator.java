package curve;

/**
 * Another curve played backwards and upside down, so an ease-in becomes an ease-out.
 */
public class MirrorInterpolator extends Curve {
    public final Curve curve;

    public MirrorInterpolator(Curve curve) {
        this.curve = curve;
    }

    @Override
    public float evaluate(float change, float t, float duration) {
        return change - curve.evaluate(change, duration - t, duration);
    }
}
