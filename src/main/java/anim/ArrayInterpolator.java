/*
 * Maps an animation fraction onto a table of evenly spaced samples, blending linearly between
 * neighbouring entries and pinning inputs at or beyond 0 and 1.
 */
package anim;

import android.view.animation.Interpolator;


public abstract class ArrayInterpolator implements Interpolator{
    public final float[] values;
    public final float step;

    public ArrayInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // With 5 values, input 0.6 gives position 2 and weight 0.4; min keeps position+1 in range.
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float quantized = position * step;
        float diff = input - quantized;
        float weight = diff / step;
        // blend between the two neighbouring samples
        return ((values[position + 1] - values[position]) * weight + values[position]);
    }
}
