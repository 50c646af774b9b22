/*
 * Parcelable creator for TransferItem: createFromParcel rebuilds an item through the
 * TransferItem(Parcel) constructor, and newArray allocates a typed array; both delegate to the
 * public helpers.
 */
package com.fenmevik.transfer;

import android.os.Parcel;
import android.os.Parcelable;

class TransferItemCreator implements Parcelable.Creator {
	public TransferItem readItem(Parcel parcel) {
		return new TransferItem(parcel);
	}

	public TransferItem[] newItemArray(int size) {
		return new TransferItem[size];
	}

	@Override
	public TransferItem createFromParcel(Parcel source) {
		return readItem(source);
	}

	@Override
	public TransferItem[] newArray(int size) {
		return newItemArray(size);
	}
}
