/*
 * Rebuilds NetworkUtil.NetType objects from a Parcel and creates arrays of them for Parcelable.
 */
package com.quanenix.lib.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class NetTypeCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readNetType(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newNetTypeArray(size);
	}

	public NetworkUtil.NetType readNetType(Parcel parcel) {
		NetworkUtil.NetType netType = new NetworkUtil.NetType();
		// Reads an int, then a string; this must match the order in which they were written.
		netType.type = parcel.readInt();
		netType.name = parcel.readString();
		return netType;
	}

	public NetworkUtil.NetType[] newNetTypeArray(int size) {
		return new NetworkUtil.NetType[size];
	}
}
