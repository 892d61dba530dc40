/*
 * Plain public-field holder for text, offset and length arrays, size and items.
 */
package com.ralnenix.karaoke.model;

import java.util.Vector;

public final class SongData {
	public String text;
	public int[] offsets;
	public int[] lengths;
	public int size;
	public Vector items;
}
