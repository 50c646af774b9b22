/*
 * Rebuilds DrawerMenuItem objects from a Parcel and allocates arrays for them. With the raw
 * Creator type, newArray is declared as Object[] but still creates a DrawerMenuItem[].
 */
package com.solnezo.common.data;

import android.os.Parcel;
import android.os.Parcelable;

class DrawerMenuItemCreator implements Parcelable.Creator { 
    public DrawerMenuItem createFromParcel(Parcel parcel) { 
        return fromParcel(parcel);
    } 
  
    public DrawerMenuItem fromParcel(Parcel parcel) {
    	return new DrawerMenuItem(parcel);
    }
 
	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
 
	public DrawerMenuItem[] createArray(int size) {
		return new DrawerMenuItem[size];
	} 
}
