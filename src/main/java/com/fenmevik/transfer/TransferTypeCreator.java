/*
 * Parcelable creator for TransferType: it reads one int and indexes TransferType.values() with it,
 * so it decodes correctly only if the writer stored ordinal(). An index outside the constant range
 * throws.
 */
package com.fenmevik.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.transfer.TransferItem.TransferType;

class TransferTypeCreator implements Parcelable.Creator {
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
