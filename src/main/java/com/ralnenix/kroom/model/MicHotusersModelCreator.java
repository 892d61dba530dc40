/*
 * Rebuilds MicHotusersModel instances by reading back the Serializable that writeToParcel wrote;
 * newArray returns a Serializable array of the requested size.
 */
package com.ralnenix.kroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

final class MicHotusersModelCreator implements
		Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel parcel) {
		return parcel.readSerializable();
	}

	@Override
	public final Object[] newArray(final int size) {
		return new Serializable[size];
	}
}
