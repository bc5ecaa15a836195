package mathutil;

public final class FloatMath {
    private FloatMath() {
    }

    /**
     * Linear step from base towards end: (end - start) * weight + base. FloatArrayInterpolator
     * passes the next and the current table value, the weight and the current value again.
     */
    public static float interpolate(float end, float start, float weight, float base) {
        return (end - start) * weight + base;
    }
}
