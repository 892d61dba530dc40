/*
 * Holds two byte arrays as given, without copying, and returns the same references from its
 * getters.
 */
package com.ralnenix.kalaok.barcode;

final class ByteArrayPair {
    private final byte[] second;
    private final byte[] first;

    ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public final byte[] getFirst() {
        return this.first;
    }

    public final byte[] getSecond() {
        return this.second;
    }
}
