/*
 * Records a media URL, a title and a long position for the last playback, and moves them through a
 * Parcel in a fixed order.
 */
package com.fenmevik.common.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LastPlayData extends BaseData implements Parcelable 
{
	private String mediaUrl;
	private String mediaTitle;
	private long position;
	
	public LastPlayData()
	{
		super();
	}
	
	/**
	 * Copies only the three fields; inherited params are not copied.
	 */
	public LastPlayData(final LastPlayData item)
	{
		super();
		
		this.mediaUrl = item.mediaUrl;
		this.mediaTitle = item.mediaTitle;
		this.position = item.position;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.mediaUrl);
		dest.writeString(this.mediaTitle);
		dest.writeLong(this.position);
	}
	
	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	/**
	 * Reads url, title and position in the order writeToParcel writes them.
	 */
	LastPlayData(Parcel in)
	{
		this.mediaUrl = in.readString();
		this.mediaTitle = in.readString();
		this.position = in.readLong();
	}
	
	/**
	 * Creator the platform uses to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<LastPlayData> CREATOR = new LastPlayDataCreator();
	
	@Override
	public String toString()
	{
		return "LastPlayData";
	}
	
	public String getMediaUrl() 
	{
		return this.mediaUrl;
	}

	public void setMediaUrl(String value) 
	{
		this.mediaUrl = value;
	}

	public String getMediaTitle()
	{
		return this.mediaTitle;
	}
	
	public void setMediaTitle(String value)
	{
		this.mediaTitle = value;
	}
	
	public long getPosition()
	{
		return this.position;
	}
	
	public void setPosition(long value)
	{
		this.position = value;
	}

	/**
	 * Returns null instead of the type stored by BaseData.
	 */
	@Override
	public DataType getType() 
	{
		return null;
	}
}
