package com.fenmevik.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.transfer.TransferItem.CloudType;

class TransferTypeCreatorAlt implements Parcelable.Creator {
	public CloudType readType(Parcel parcel) {
		// Same ordinal mapping: inserting or reordering CloudType constants breaks values
		// already parcelled, and a bad index throws.
		return CloudType.values()[parcel.readInt()];
	}

	public CloudType[] newTypeArray(int size) {
		return new CloudType[size];
	}

	@Override
	public CloudType createFromParcel(Parcel source) {
		return readType(source);
	}

	@Override
	public CloudType[] newArray(int size) {
		return newTypeArray(size);
	}
}
