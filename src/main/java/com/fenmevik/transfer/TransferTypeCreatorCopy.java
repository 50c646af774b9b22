/*
 * Parcelable creator that turns one parcelled int into a TransferType by ordinal lookup in
 * values(). Reordering the constants changes which type an existing value decodes to.
 */
package com.fenmevik.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.transfer.TransferItem.TransferType;

class TransferTypeCreatorCopy implements Parcelable.Creator {
	public TransferType readType(Parcel parcel) {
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
