/*
 * Holds a WebDAV site's name, URL, credentials and path on top of BaseData, and moves those five
 * strings through a Parcel in one fixed order.
 */
package com.fenmevik.common.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WebDAVSiteData extends BaseData implements Parcelable
{
	private String name;
	private String url;
	private String username;
	private String password;
	private String path;
	
	public WebDAVSiteData()
	{
		super();
	}
	
	/**
	 * Copies the five strings only; inherited params, source and type keep their defaults.
	 */
	public WebDAVSiteData(final WebDAVSiteData data)
	{
		super();
		
		this.name = data.name;
		this.url = data.url;
		this.username = data.username;
		this.password = data.password;
		this.path = data.path;
	}
	
	/**
	 * Writes only this class's fields, and the Parcel constructor must read them back in this
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(this.name);
		dest.writeString(this.url);
		dest.writeString(this.username);
		dest.writeString(this.password);
		dest.writeString(this.path);
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	/**
	 * The implicit super call sets the type to Base before the fields are read.
	 */
	WebDAVSiteData(Parcel in)
	{
		this.name = in.readString();
		this.url = in.readString();
		this.username = in.readString();
		this.password = in.readString();
		this.path = in.readString();
	}
	
	public static final Parcelable.Creator<WebDAVSiteData> CREATOR = new WebDAVSiteDataCreator();
	
	/**
	 * Returns a fixed label, not any field value.
	 */
	@Override
	public String toString()
	{
		return "WebDAVSiteData";
	}

	public String getName() 
	{
		return this.name;
	}

	public void setName(final String value)
	{
		this.name = value;
	}
	
	public String getUrl()
	{
		return this.url;
	}
	
	public void setUrl(final String value)
	{
		this.url = value;
	}
	
	public String getUsername()
	{
		return this.username;
	}
	
	public void setUsername(final String value)
	{
		this.username = value;
	}
	
	public String getPassword()
	{
		return this.password;
	}
	
	public void setPassword(final String value)
	{
		this.password = value;
	}
	
	public String getPath()
	{
		return this.path;
	}
	
	public void setPath(final String value)
	{
		this.path = value;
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
