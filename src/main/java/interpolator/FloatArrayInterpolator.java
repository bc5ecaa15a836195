/*
 * Turns an animation fraction into a value read linearly between evenly spaced samples; inputs at
 * or past either end return exactly 0 or 1.
 */
package interpolator;

import android.view.animation.Interpolator;

import mathutil.FloatMath;

public abstract class FloatArrayInterpolator implements Interpolator {
    public final float[] values;

    public final float step;

    public FloatArrayInterpolator(final float[] values) {
        this.values = values;
        step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(final float input) {
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // The min keeps position + 1 inside the array; with five values step is 0.25, so input 0.6
        // gives position 2, quantized 0.5 and weight 0.4.
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float quantized = position * step;
        float diff = input - quantized;
        float weight = diff / step;
        return FloatMath.interpolate(values[position + 1], values[position], weight, values[position]);
    }

}
