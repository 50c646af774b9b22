package com.fenmevik.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.transfer.TransferItem.TransferType;

class TransferTypeCreatorAlt implements Parcelable.Creator {
	public TransferType readType(Parcel parcel) {
		// Same ordinal mapping: inserting or reordering TransferType constants breaks values
		// already parcelled, and a bad index throws.
		return TransferType.values()[parcel.readInt()];
	}

	public TransferType[] newTypeArray(int size) {
		return new TransferType[size];
	}

	@Override
	public TransferType createFromParcel(Parcel source) {
		return readType(source);
	}

	@Override
	public TransferType[] newArray(int size) {
		return newTypeArray(size);
	}
}
