/*
 * Declares no methods; PivotTask only checks whether PivotLoader holds one.
 */
package com.ralnenix.kalaok.pivot;

public interface PivotListener {
}
