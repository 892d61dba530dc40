/*
 * Plain holder for a label, a score and a rank, each set and read through its own accessor, with
 * no checks and with Java's null and zero as defaults.
 */
package com.ralnenix.kroom.model;

public final class StatusModel {
	private String label;
	private int score;
	private int rank;

	public final int getScore() {
		return score;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final String getLabel() {
		return label;
	}
}
