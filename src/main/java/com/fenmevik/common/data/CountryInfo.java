/*
 * Pulls a country value out of an XML string with a pull parser and keeps it for later reads; it
 * starts empty and changes only when parsing finds non-blank text.
 */
package com.fenmevik.common.data;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CountryInfo
{
	private String country;
	
	public CountryInfo()
	{
		this.country = "";
	}
	
	public String getCountry()
	{
		return this.country;
	}
	
	public void setCountry(String aCountry)
	{
		this.country = aCountry;
	}
	
	/**
	 * tag holds the name of the last start or end tag seen, so text inside or just after a country
	 * element is taken. Whitespace-only text is skipped and the last non-blank piece wins, so
	 * <r><country>NO</country></r> gives NO. A null input throws NullPointerException from trim,
	 * which is not caught; parse errors are printed and earlier values are kept.
	 */
	public void parseCountry(String input)
	{
		String tag;
		tag = "";
	    
	    try
	    {
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        XmlPullParser parser = factory.newPullParser();
	        parser.setInput(new StringReader(input.trim()));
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
	                    
	                	if (tag != null && tag.equals("country"))
	                	{
	                		String value = parser.getText().trim();
	                		
	                		if (value.length() > 0)
	                		{
	                			this.country = value;
	                		}
	                	}
	                    break;
	            }
	            
	            eventType = parser.next();
	        }
	    }
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
}
