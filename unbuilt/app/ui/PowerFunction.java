package app.ui;

public final class PowerFunction implements TransferFunction {

    public final double exponent;

    public PowerFunction(double exponent) {
        this.exponent = exponent;
    }

    @Override
    public final double transfer(double x) {
        // Negative input is clamped to 0 so a non-integer exponent never yields NaN.
        if (x < 0.0d) {
            x = 0.0d;
        }
        return Math.pow(x, this.exponent);
    }
}
