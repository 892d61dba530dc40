/*
 * Holds a growable sequence of bits packed into int words, bit i sitting at bit i mod 32 of word i
 * / 32. Bits are added one at a time, as the low bits of an int, or by copying another vector, and
 * read back singly, as bytes with the first bit highest, or as text.
 */
package com.ralnenix.kalaok.barcode;

public final class BitVector {
    private int[] bits = new int[1];
    private int size = 0;

    private void ensureCapacity(int requiredBits) {
        if (requiredBits > this.bits.length * 32) {
            // Grows to the smallest word count that fits, so 33 bits need (33 + 31) / 32 = 2
            // words, and copies the old words across.
            int[] newBits = new int[(requiredBits + 31) / 32];
            System.arraycopy(this.bits, 0, newBits, 0, this.bits.length);
            this.bits = newBits;
        }

    }

    public final int getSize() {
        return this.size;
    }

    public final void appendBits(int value, int numBits) {
        if (numBits >= 0 && numBits <= 32) {
            this.ensureCapacity(this.size + numBits);

            // Appends the low numBits of value from most to least significant, so appendBits(5, 3)
            // adds 1, 0, 1.
            for(int bitsLeft = numBits; bitsLeft > 0; --bitsLeft) {
                this.appendBit((value >> bitsLeft - 1 & 1) == 1);
            }

        } else {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
    }

    public final void toBytes(int bitOffset, byte[] array, int numBytes) {
        for(int byteIndex = 0; byteIndex < numBytes; ++byteIndex) {
            int value = 0;

            // Each byte takes the next 8 bits from bitOffset, the first landing in the high bit;
            // the results fill array from index 0.
            for(int bit = 0; bit < 8; ++bitOffset) {
                if (this.getBit(bitOffset)) {
                    value |= 1 << 7 - bit;
                }

                ++bit;
            }

            array[byteIndex + 0] = (byte)value;
        }

    }

    public final void appendBitVector(BitVector other) {
        int otherSize = other.size;
        this.ensureCapacity(this.size + otherSize);

        for(int i = 0; i < otherSize; ++i) {
            this.appendBit(other.getBit(i));
        }

    }

    public final void appendBit(boolean bit) {
        this.ensureCapacity(this.size + 1);
        if (bit) {
            int[] words = this.bits;
            words[this.size / 32] |= 1 << (this.size & 31);
        }

        ++this.size;
    }

    public final boolean getBit(int index) {
        return (this.bits[index / 32] & 1 << (index & 31)) != 0;
    }

    public final int getSizeInBytes() {
        return (this.size + 7) / 8;
    }

    public final void xor(BitVector other) {
        // Only the word counts must match, not the bit sizes.
        if (this.bits.length != other.bits.length) {
            throw new IllegalArgumentException("Sizes don't match");
        } else {
            for(int i = 0; i < this.bits.length; ++i) {
                int[] words = this.bits;
                words[i] ^= other.bits[i];
            }

        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(this.size);

        for(int i = 0; i < this.size; ++i) {
            // A space precedes every group of eight bits.
            if ((i & 7) == 0) {
                builder.append(' ');
            }

            builder.append(this.getBit(i) ? (char)88 : (char)46);
        }

        return builder.toString();
    }
}
