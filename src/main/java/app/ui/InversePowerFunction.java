/*
 * Raises a non-negative input to the reciprocal of the exponent; with exponent 2, invoke(9) gives
 * 3, and negatives count as 0.
 */
package app.ui;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

public final class InversePowerFunction implements DoubleFunction {

    public final double exponent;

    public InversePowerFunction(double exponent) {
        this.exponent = exponent;
    }

    @Override
    public final double invoke(double x) {
        if (x < 0.0d) {
            x = 0.0d;
        }
        return Math.pow(x, 1.0d / this.exponent);
    }
}
