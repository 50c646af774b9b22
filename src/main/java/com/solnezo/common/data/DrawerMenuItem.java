/*
 * Drawer menu entry carrying id, icon resource, position, title, key and flags, passed between
 * components as a Parcelable through the creator held in CREATOR.
 */
package com.solnezo.common.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawerMenuItem implements Parcelable {
	public static final int TYPE_MAIN = 0;
	public static final int TYPE_SUB  = 1;
	 
	/**
	 * Flags given to items built with the five-argument constructor. Because it is a mutable
	 * static, changing it affects only items created afterwards.
	 */
	public static int defaultMenu = 0; 
	public static int defaultDisplay = TYPE_SUB; 

	public int menuId;
	public int iconRes;
	public int position;
	public String title;
	public String key;
    public int flags; 
	public final static Parcelable.Creator<DrawerMenuItem> CREATOR = new DrawerMenuItemCreator();
    
	public DrawerMenuItem(int menuId, int iconRes, int position, String title, String key) {
		this.title = title;
		this.iconRes = iconRes;
		this.position = position;
		this.menuId = menuId;
		this.key = key;
		this.flags = defaultMenu;
	}
 
	public DrawerMenuItem(int menuId, int iconRes, int position, int flags, String title, String key) {
		this.title = title;
		this.iconRes = iconRes;
		this.position = position;
		this.menuId = menuId;
		this.key = key;
		this.flags = flags;
	}


    /**
     * The item's own key must be non-null or this throws NullPointerException; a null argument
     * simply does not match.
     */
    public boolean matchesKey(String key){
		return this.key.equals(key);
	}

	public int getMenuId() {
		return menuId;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getPosition() {
		return position;
	}

	public String getKey() {
		return key;
	}

	public int getFlags() {
		return flags;
	}

	@Override
	public String toString() {
		// The string form is the title alone.
		return title;
	}

	public DrawerMenuItem(Parcel parcel) {
        readFromParcel(parcel);
    }

	public int describeContents() {
        return 0;
    }

    /**
     * Field order here must stay identical to readFromParcel, since a Parcel is read back by
     * position. The flags parameter shadows the field, hence this.flags for the item's own flags.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(menuId);
        dest.writeInt(iconRes);
        dest.writeInt(position);
        dest.writeString(title);
        dest.writeString(key);
        dest.writeInt(this.flags);
    }

    private void readFromParcel(Parcel parcel) {
        menuId = parcel.readInt();
        iconRes = parcel.readInt();
        position = parcel.readInt();
        title = parcel.readString();
        key = parcel.readString();
        flags = parcel.readInt();
    }	

}
