/*
 * Ten hint keys covering error correction, character set, sizes, margin and format-specific
 * settings.
 */
package com.ralnenix.kalaok.barcode;

public enum EncodeHintType {
    ERROR_CORRECTION,
    CHARACTER_SET,
    DATA_MATRIX_SHAPE,
    MIN_SIZE,
    MAX_SIZE,
    MARGIN,
    PDF417_COMPACT,
    PDF417_COMPACTION,
    PDF417_DIMENSIONS,
    AZTEC_LAYERS;
}
