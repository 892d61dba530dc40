/*
 * Callback taking a current and a total count and returning an int.
 */
package com.ralnenix.kalaok.tv.engine;

public interface OnCombinationListener {
    int onUpdateProcess(int current, int total);
}
