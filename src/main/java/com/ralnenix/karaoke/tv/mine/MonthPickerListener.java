/*
 * Receives the month number picked in the month dialog, or a cancel.
 */
package com.ralnenix.karaoke.tv.mine;

interface MonthPickerListener {
	void onMonthSelected(int month);

	void onCancel();
}
