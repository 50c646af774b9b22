/*
 * Reads a maximum version, a minimum version and an app link from an XML string into three fields.
 * The fields start empty and are read back only through the getters.
 */
package com.fenmevik.common.data;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateInfo 
{
	private String maxVersion;
	private String minVersion;
	private String appLink;
	
	public UpdateInfo()
	{
		this.maxVersion = "";
		this.minVersion = "";
		this.appLink = "";
	}
	
	public String getMaxVersion()
	{
		return this.maxVersion;
	}
	
	public String getMinVersion()
	{
		return this.minVersion;
	}
	
	public String getAppLink()
	{
		return this.appLink;
	}
	
	/**
	 * Tracks the last start or end tag name and sends each piece of non-blank text to the field
	 * named by that tag: max_ver, min_ver or app_link. Text after an end tag counts too, because
	 * the end tag also sets tag. Whitespace-only text is skipped and the last non-blank value
	 * wins, so <u><min_ver>2</min_ver></u> sets minVersion to 2 and leaves the others empty. Any
	 * exception, including a null input failing at trim, ends parsing quietly and keeps the values
	 * read so far.
	 */
	public void parseUpdateInfo(String updateInfo)
	{
	    String tag = "";
	    
	    try
	    {
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        XmlPullParser parser = factory.newPullParser();
	        parser.setInput(new StringReader(updateInfo.trim()));
	        int eventType = parser.getEventType();
	        
	        while (eventType != XmlPullParser.END_DOCUMENT) 
	        {
	            switch (eventType) 
	            {
	                case XmlPullParser.START_TAG:
	                    
	                	tag = parser.getName();
	                    break;
	                    
	                case XmlPullParser.END_TAG:
	                    
	                	tag = parser.getName();
	                    break;
	                    
	                case XmlPullParser.TEXT:
	                    
	                	// tag starts as an empty string, so text before the first tag matches none
	                	// of the names.
	                	if (tag != null)
	                	{
	                		if (tag.equals("max_ver"))
	                		{
	                    		String value = parser.getText().trim();
	                			
	                    		if (value.length() > 0)
	                    		{
	                    			this.maxVersion = value;
	                    		}
	                		}
	                		else if (tag.equals("min_ver"))
	                		{
	                    		String value = parser.getText().trim();
	                			
	                    		if (value.length() > 0)
	                    		{
	                    			this.minVersion = value;
	                    		}
	                		}
	                		else if (tag.equals("app_link"))
	                		{
	                    		String value = parser.getText().trim();
	                			
	                    		if (value.length() > 0)
	                    		{
	                    			this.appLink = value;
	                    		}
	                		}
	                	}
	                    break;
	            }
	            
	            eventType = parser.next();
	        }
	    }
	    catch (Exception e)
	    {
	    	// Ignore
	    }
	}
}
