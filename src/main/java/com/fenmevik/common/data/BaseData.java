/*
 * Keeps a string-keyed parameter map with a type and a source tag, and subclasses add their own
 * fields on top of it. Values go in through put or copyFrom and come out as strings or parsed
 * numbers. The Parcel methods carry the type name first and then the map.
 */
package com.fenmevik.common.data;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Set;

public class BaseData 
{
    /**
     * Fixed to Base unless the type constructor or readFromParcel sets it.
     */
    private DataType type;
    public DataSource source;
    public HashMap<String, String> params = new HashMap<String, String>();

    public BaseData() 
    {
        this.type = DataType.Base;
    }

    public BaseData(DataSource aSource) 
    {
        this.type = DataType.Base;
        this.source = aSource;
    }
    
    public BaseData(DataType aType) 
    {
        this.type = aType;
    }
    
    /**
     * Merges that object's entries into this map, overwriting equal keys and keeping keys that
     * only this object has; a null argument changes nothing.
     */
    public void copyFrom(BaseData that)
    {
        if (that != null)
        {
            for (String key : that.keys())
            {
                String value = that.getString(key);
                
                if (value != null)
                {
                    this.params.put(key, value);
                }
            }
        }
    }

    public Set<String> keys() 
    {
        return this.params.keySet();
    }

    public DataType getType()
    {
        return this.type;
    }
    
    /**
     * A null value is dropped, so the key keeps any earlier value.
     */
    public void put(String key, String value) 
    {
        if (value != null)
        {
            this.params.put(key, value);   
        }
    }

    /**
     * A missing key or a null entry yields an empty string, so the result is never null.
     */
    public String getString(String key) 
    {
        final String value;
        
        value = this.params.get(key);
        
        return (value == null ? "" : value);
    }
    
    /**
     * Parses the stored text, so "42" gives 42 and a missing key gives defaultValue; non-numeric
     * text throws NumberFormatException.
     */
    protected int getInt(String key, final int defaultValue)
    {
        final String value;
        int result;
        
        value = this.params.get(key);
        
        if (value != null)
        {
            result = Integer.parseInt(value);
        }
        else
        {
            result = defaultValue;
        }
        
        return result;
    }
    
    protected long getLong(String key, final long defaultValue)
    {
        final String value;
        long result;

        value = this.params.get(key);
        
        if (value != null)
        {
            result = Long.parseLong(value);
        }
        else
        {
            result = defaultValue;
        }
        
        return result;
    }
    
    public void writeToParcel(Parcel dest, int flags)
    {
    	dest.writeString(this.type.name());
    	dest.writeMap(this.params);
    }
    
    /**
     * Reads in the order writeToParcel writes. An unknown or null type name makes valueOf throw,
     * and the current type is kept.
     */
    protected void readFromParcel(Parcel in)
    {
    	try
    	{
    		this.type = DataType.valueOf(in.readString());
    	}
    	catch (Exception e)
    	{
    		// Ignore
    	}
    	
    	in.readMap(this.params, BaseData.class.getClassLoader());
    }
}
