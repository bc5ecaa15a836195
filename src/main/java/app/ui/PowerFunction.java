/*
 * Raises its input to the exponent after clamping negatives to 0; with exponent 2, invoke(3) gives
 * 9 and invoke(-3) gives 0.
 */
package app.ui;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

public final class PowerFunction implements DoubleFunction {

    public final double exponent;

    public PowerFunction(double exponent) {
        this.exponent = exponent;
    }

    @Override
    public final double invoke(double x) {
        if (x < 0.0d) {
            x = 0.0d;
        }
        return Math.pow(x, this.exponent);
    }
}
