/*
 * Callback receiving a selected item's position and its label text.
 */
package com.ralnenix.kalaok.tv.widget;

public interface ItemSelectListener {
    void onItemSelected(int position, String label);
}
