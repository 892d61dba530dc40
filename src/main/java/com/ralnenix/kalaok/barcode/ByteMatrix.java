/*
 * Stores a width by height grid of bytes in rows, where clear marks every cell -1 and toString
 * prints 0 and 1 cells as digits and any other value as blanks.
 */
package com.ralnenix.kalaok.barcode;

import java.lang.reflect.Array;

public final class ByteMatrix {
    private final int height;
    private final byte[][] cells;
    private final int width;

    public ByteMatrix(int width, int height) {
        // Dimensions go height first, so cells is byte[height][width] and every accessor indexes
        // it as [y][x].
        int[] dimensions = new int[]{height, width};
        this.cells = (byte[][])Array.newInstance(Byte.TYPE, dimensions);
        this.width = width;
        this.height = height;
    }

    public final byte getCell(int x, int y) {
        return this.cells[y][x];
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setCell(int x, int y, int value) {
        // Values outside -128..127 are cut down to their low 8 bits.
        this.cells[y][x] = (byte)value;
    }

    public final void setCell(int x, int y, boolean value) {
        this.cells[y][x] = (byte)(value ? 1 : 0);
    }

    public final int getWidth() {
        return this.width;
    }

    public final byte[][] getCells() {
        // Returns the live array, so writes through it change the matrix.
        return this.cells;
    }

    public final void clear() {
        for(int y = 0; y < this.height; ++y) {
            for(int x = 0; x < this.width; ++x) {
                this.cells[y][x] = -1;
            }
        }

    }

    @Override
    public final String toString() {
        // Each cell prints two characters and each row adds a newline, so the capacity is only an
        // initial estimate.
        StringBuilder builder = new StringBuilder(2 * this.width * this.height + 2);

        for(int y = 0; y < this.height; ++y) {
            for(int x = 0; x < this.width; ++x) {
                switch(this.cells[y][x]) {
                    case 0:
                        builder.append(" 0");
                        continue;
                    case 1:
                        builder.append(" 1");
                        continue;
                    default:
                        builder.append("  ");
                        continue;
                }
            }

            builder.append('\n');
        }

        return builder.toString();
    }
}
