/*
 * A fixed-size grid of bytes kept as one array per row, read and written with the column given
 * before the row. The toString method prints one text line per row, with two characters per cell.
 */
package app.bitmatrix;

import java.lang.reflect.Array;

public final class ByteMatrix {
    public final int height;
    public final byte[][] data;
    public final int width;

    /**
     * The array is sized height first, so each inner array holds one row of width bytes.
     */
    public ByteMatrix(int width, int height) {
        // Stored row-major: data[row][column]
        this.data = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{height, width});
        this.width = width;
        this.height = height;
    }

    public final byte get(int column, int row) {
        return this.data[row][column];
    }

    /**
     * The int is narrowed to a byte, so only its low eight bits are kept.
     */
    public final void set(int column, int row, int value) {
        this.data[row][column] = (byte) value;
    }

    /**
     * The flag sits between column and row in the parameters, and it is stored as 1 or 0.
     */
    public final void setFlag(int column, boolean flag, int row) {
        this.data[row][column] = (byte) (flag ? 1 : 0);
    }

    @Override
    public final String toString() {
        int _width = this.width;
        StringBuilder result = new StringBuilder((_width * 2 * this.height) + 2);
        int rowCount = this.height;
        for (int row = 0; row < rowCount; row++) {
            byte[] bytes = this.data[row];
            for (int column = 0; column < _width; column++) {
                byte value = bytes[column];
                if (value != 0) {
                    // Values other than 0 and 1 print as two spaces; for example, a cell holding 2
                    // prints as a blank column.
                    result.append(value != 1 ? "  " : " 1");
                } else {
                    result.append(" 0");
                }
            }
            result.append('\n');
        }
        String result2 = result.toString();
        return result2;
    }
}
