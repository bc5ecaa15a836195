package enums;

/**
 * Helpers for enums that are carried as ints: value 1 stands for the first constant, 2 for the
 * second and so on (0 is reserved for null).
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    /** The ordinal of the constant that value stands for, so 1 gives 0. */
    public static int ordinalOf(int value) {
        return value - 1;
    }
}
