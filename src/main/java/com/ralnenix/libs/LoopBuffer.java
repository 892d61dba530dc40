/*
 * Native loop buffer bindings: init takes a buffer size and returns a handle that every other
 * method needs. setOutsideBuffer attaches a Java array that the outsideWrite and outsideRead calls
 * refer to by size.
 */
package com.ralnenix.libs;

public class LoopBuffer {
	static {
		System.loadLibrary("Audiocnloop");
	}
	
	public static native  int  init(int buffer_size);
	
	public static native  int outsideWrite(int size , int handle);
	
	public static native  int outsideRead( int size , int handle);
	
	public static native  void setOutsideBuffer(byte[] datas, int handle);
	
	public static native  int read(byte[] datas, int size , int handle);
	
	public static native  int stepRead(int size , int handle);
	
	public static native  void release(int handle);
}
