/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.ralnenix.common.ui;

public interface Marker {

}
