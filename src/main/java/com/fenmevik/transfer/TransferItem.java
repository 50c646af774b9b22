/*
 * A transfer reaches this class in three ways: new from the field constructors, rebuilt from a
 * TransferInfo cursor row by column name, or unpacked from a Parcel. In the database the enums are
 * kept by name. In a Parcel they travel as ordinals, with -1 for null. The Parcel constructor and
 * writeToParcel must read and write the fields in the same order. State and progress change
 * through setters while the transfer runs.
 */
package com.fenmevik.transfer;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.filelist.database.TransferInfoColumns;

/**
 * One download or upload in the transfer queue, stored as a TransferInfo row. sourcePath is the
 * remote path or id of a download and the local file of an upload; it keys the row (the
 * targetpath column). extra and extra2 are the etc1 and etc2 columns.
 */
public class TransferItem implements Parcelable {
	public static final Parcelable.Creator<TransferItem> CREATOR = new TransferItemCreator();

	/**
	 * Parcels itself as its ordinal, so both sides of a parcel need the same constant order.
	 */
	public enum TransferType implements Parcelable {
		DOWNLOAD, UPLOAD;

		public static final Parcelable.Creator<TransferType> CREATOR = new TransferTypeCreator();

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(ordinal());
		}
	}

	/**
	 * Stored by name, so renaming a constant makes valueOf throw IllegalArgumentException for rows
	 * written before.
	 */
	public enum TransferState {
		WAIT, START, TRANSFER, COMPLETE, CANCEL, DELETE, ERROR, PAUSE, NEED_AUTH, NOT_ENOUGH_STORAGE
	}

	public enum CloudType implements Parcelable {
		DROPBOX, UBOX, GOMBRIDGE, GOOGLEDRIVE, ONEDRIVE, NETWORK_FTP, NETWORK_WEBDAV, GUIDE;

		public static final Parcelable.Creator<CloudType> CREATOR = new TransferTypeCreatorAlt();

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(ordinal());
		}
	}

	/**
	 * Stays 0 for items built by the field constructors; only the cursor and the Parcel fill it.
	 */
	private long id;
	private CloudType cloudType;
	private TransferType transferType;
	private TransferState state;
	private String fileName;
	private String sourcePath;
	private double progress;
	private long addTime;
	private String pcGuid;
	private String extra;
	private String extra2;

	public TransferItem(CloudType cloudType, TransferType transferType, String fileName, String sourcePath,
			long addTime, String extra, String extra2) {
		// pcGuid is null for transfers made this way.
		this(cloudType, transferType, fileName, sourcePath, addTime, null, extra, extra2);
	}

	public TransferItem(CloudType cloudType, TransferType transferType, String fileName, String sourcePath,
			long addTime, String pcGuid, String extra, String extra2) {
		this.cloudType = cloudType;
		this.transferType = transferType;
		this.fileName = fileName;
		this.sourcePath = sourcePath;
		this.addTime = addTime;
		this.pcGuid = pcGuid;
		this.extra = extra;
		this.extra2 = extra2;
		// Every new item starts as WAIT with zero progress, whatever it was before.
		this.state = TransferState.WAIT;
	}

	public TransferItem(Cursor c) {
		id = c.getLong(c.getColumnIndex(TransferInfoColumns._ID));
		fileName = c.getString(c.getColumnIndex(TransferInfoColumns.FILE_NAME));
		sourcePath = c.getString(c.getColumnIndex(TransferInfoColumns.TARGET_PATH));
		progress = c.getDouble(c.getColumnIndex(TransferInfoColumns.PROGRESS));
		addTime = c.getLong(c.getColumnIndex(TransferInfoColumns.ADD_TIME));
		String name = c.getString(c.getColumnIndex(TransferInfoColumns.CLOUD_TYPE));
		// A null or empty name gives a null type; any other unknown name makes valueOf throw
		// IllegalArgumentException.
		cloudType = name == null || name.isEmpty() ? null : CloudType.valueOf(name);
		name = c.getString(c.getColumnIndex(TransferInfoColumns.TRANSFER_TYPE));
		transferType = name == null || name.isEmpty() ? null : TransferType.valueOf(name);
		name = c.getString(c.getColumnIndex(TransferInfoColumns.TRANSFER_STATE));
		state = name == null || name.isEmpty() ? null : TransferState.valueOf(name);
		pcGuid = c.getString(c.getColumnIndex(TransferInfoColumns.PC_GUID));
		extra = c.getString(c.getColumnIndex(TransferInfoColumns.ETC1));
		extra2 = c.getString(c.getColumnIndex(TransferInfoColumns.ETC2));
	}

	/**
	 * Must read fields in exactly the order writeToParcel writes them; any shift corrupts every
	 * field after it.
	 */
	TransferItem(Parcel in) {
		id = in.readLong();
		int ordinal = in.readInt();
		// -1 marks null; e.g. state PAUSE is written as 7 and read back as values()[7]. An ordinal
		// past the array throws ArrayIndexOutOfBoundsException.
		cloudType = ordinal < 0 ? null : CloudType.values()[ordinal];
		ordinal = in.readInt();
		transferType = ordinal < 0 ? null : TransferType.values()[ordinal];
		ordinal = in.readInt();
		state = ordinal < 0 ? null : TransferState.values()[ordinal];
		fileName = in.readString();
		sourcePath = in.readString();
		progress = in.readDouble();
		addTime = in.readLong();
		pcGuid = in.readString();
		extra = in.readString();
		extra2 = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		// Null enums go out as -1, which the Parcel constructor turns back into null.
		dest.writeInt(cloudType == null ? -1 : cloudType.ordinal());
		dest.writeInt(transferType == null ? -1 : transferType.ordinal());
		dest.writeInt(state == null ? -1 : state.ordinal());
		dest.writeString(fileName);
		dest.writeString(sourcePath);
		dest.writeDouble(progress);
		dest.writeLong(addTime);
		dest.writeString(pcGuid);
		dest.writeString(extra);
		dest.writeString(extra2);
	}

	public long getId() {
		return id;
	}

	public CloudType getCloudType() {
		return cloudType;
	}

	public void setCloudType(CloudType cloudType) {
		this.cloudType = cloudType;
	}

	public TransferType getTransferType() {
		return transferType;
	}

	public TransferState getState() {
		return state;
	}

	public void setState(TransferState state) {
		this.state = state;
	}

	public String getFileName() {
		return fileName;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public long getAddTime() {
		return addTime;
	}

	public String getPcGuid() {
		return pcGuid;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra2() {
		return extra2;
	}
}
