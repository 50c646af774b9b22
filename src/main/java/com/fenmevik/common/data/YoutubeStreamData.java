/*
 * Collects a video's title, author, id, description, error code, reason and status, plus three
 * lists of stream urls, types and qualities, filled by parseStreamInfo from an XML string. Parsing
 * walks the document with one pull parser. An outer loop looks for the start of a known section,
 * and an inner loop reads that section up to its own end tag, setting strings or appending to
 * lists. The object can also be copied with fresh lists and moved through a Parcel, where
 * writeToParcel and the Parcel constructor share one fixed order of seven strings and then three
 * lists.
 */
package com.fenmevik.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class YoutubeStreamData extends BaseData implements Parcelable 
{
	/**
	 * The no-argument constructor sets the seven strings to empty strings; parsing replaces one
	 * only with non-blank text.
	 */
	private String title;
	private String author;
	private String videoId;
	private String description;
	private String errorCode;
	private String reason;
	private String status;
	/**
	 * The three lists are filled separately, one entry per piece of non-blank text. An index in
	 * one list matches the same index in another only when every stream gives all three values.
	 */
	private ArrayList<String> types;
	private ArrayList<String> qualities;
	private ArrayList<String> urls;
	
	/**
	 * Creates empty lists up front because parseStreamInfo appends to them without creating them.
	 */
	public YoutubeStreamData() 
	{
        super();
        
        this.types = new ArrayList<String>();
        this.qualities = new ArrayList<String>();
        this.urls = new ArrayList<String>();
        
        // Empty strings rather than null let callers read any field without a null check until a
        // setter stores null.
        this.title = "";
        this.author = "";
        this.videoId = "";
        this.description = "";
        this.errorCode = "";
        this.reason = "";
        this.status = "";
    }

    /**
     * Reads the seven strings and then the three lists in the order writeToParcel writes them.
     * readStringList fills the list passed in, so each list is created first. The implicit super
     * call sets the type to Base, and params is not read.
     */
    YoutubeStreamData(Parcel in) 
    {
        this.types = new ArrayList<String>();
        this.qualities = new ArrayList<String>();
        this.urls = new ArrayList<String>();
        
        this.title = in.readString();
        this.author = in.readString();
        this.videoId = in.readString();
        this.description = in.readString();
        this.errorCode = in.readString();
        this.reason = in.readString();
        // A string written as null comes back as null here, unlike the empty defaults of the
        // no-argument constructor.
        this.status = in.readString();
        
        in.readStringList(this.types);
        in.readStringList(this.qualities);
        in.readStringList(this.urls);
    }

    /**
     * The strings are shared, which is enough because strings cannot change. Each non-null list is
     * copied into a new ArrayList, so later appends to either object do not reach the other; a
     * null list stays null.
     */
    public YoutubeStreamData(final YoutubeStreamData item)
    {
        super();

        this.title = item.title;
        this.author = item.author;
        this.videoId = item.videoId;
        this.description = item.description;
        this.errorCode = item.errorCode;
        this.reason = item.reason;
        this.status = item.status;
        this.types = item.types == null ? null : new ArrayList<String>(item.types);
        this.qualities = item.qualities == null ? null : new ArrayList<String>(item.qualities);
        this.urls = item.urls == null ? null : new ArrayList<String>(item.urls);
    }

    /**
     * Creator the platform uses to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<YoutubeStreamData> CREATOR = new YoutubeStreamDataCreator();

    /**
     * Writes only this class's fields, not the inherited type or params; the order here and in the
     * Parcel constructor must stay identical.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.videoId);
        dest.writeString(this.description);
        dest.writeString(this.errorCode);
        dest.writeString(this.reason);
        dest.writeString(this.status);
        
        dest.writeStringList(this.types);
        dest.writeStringList(this.qualities);
        dest.writeStringList(this.urls);
    }
    
	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	public void setTitle(final String value)
	{
		this.title = value;
	}
	
	public String getAuthor()
	{
		return this.author;
	}
	
	public void setAuthor(final String value)
	{
		this.author = value;
	}
	
	public String getVideoId()
	{
		return this.videoId;
	}
	
	public void setVideoId(final String value)
	{
		this.videoId = value;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public void setDescription(final String value)
	{
		this.description = value;
	}
	
	public String getErrorCode()
	{
		return this.errorCode;
	}
	
	public void setErrorCode(final String value)
	{
		this.errorCode = value;
	}
	
	public String getReason()
	{
		return this.reason;
	}
	
	public void setReason(final String value)
	{
		this.reason = value;
	}
	
	public String getStatus()
	{
		return this.status;
	}
	
	public void setStatus(final String value)
	{
		this.status = value;
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up in this object and in later
	 * parcels.
	 */
	public ArrayList<String> getTypes()
	{
		return this.types;
	}
	
	/**
	 * Stores the given list itself. A null list makes the next append in parseStreamInfo throw;
	 * its catch swallows that, which ends the parse.
	 */
	public void setTypes(final ArrayList<String> value)
	{
		this.types = value;
	}
	
	public ArrayList<String> getQualities()
	{
		return this.qualities;
	}
	
	/**
	 * Stores the reference as given, under the same rule as setTypes.
	 */
	public void setQualities(final ArrayList<String> value)
	{
		this.qualities = value;
	}
	
	/**
	 * Urls come from both stream sections, in document order.
	 */
	public ArrayList<String> getUrls()
	{
		return this.urls;
	}
	
	/**
	 * Stores the reference as given, under the same rule as setTypes.
	 */
	public void setUrls(final ArrayList<String> value)
	{
		this.urls = value;
	}
	
    /**
     * Adds to the current state rather than resetting it: strings are overwritten only by
     * non-blank text and lists are appended to, so a second call adds its streams after those of
     * the first call. Any exception, including a null input failing at trim, is caught and ends
     * parsing with whatever was read so far kept.
     */
    @SuppressWarnings("unused")
	public void parseStreamInfo(String streamInfo)
    {
        // tag holds the name of the last start or end tag seen inside a section and decides which
        // field the next text goes to; it carries over from one section to the next.
        String tag = "";
        String value;
        
        try
        {
            // A new factory and parser are made on each call, so no parser state is kept between
            // calls.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(streamInfo.trim()));
            
            // The first event is START_DOCUMENT, which the switch ignores.
            int eventType = parser.getEventType();            

            while (eventType != XmlPullParser.END_DOCUMENT) 
            {
                // Only start tags are examined here, and end tags and text outside a known section
                // are skipped. An unknown element is not skipped as a whole, so known sections
                // nested inside it are still found.
                switch (eventType) 
                {
                    case XmlPullParser.START_TAG:
                        
                        // On a start tag getName returns the element name, so localName is not
                        // null here.
                        String localName = parser.getName();
                        
                        // Each section is read up to its own end tag, then the outer scan goes on
                        if (localName.equals("url_encoded_fmt_stream_map"))
                        {
                            // The inner loop begins on the section's own start tag, so its first
                            // pass sets tag to the section name before any text is read.
                            Section:
                            while (eventType != XmlPullParser.END_DOCUMENT)
                            {
                                switch (eventType) 
                                {
                                    case XmlPullParser.START_TAG:
                                        
                                        tag = parser.getName();
                                        break;
                                        
                                    case XmlPullParser.END_TAG:
                                        
                                        tag = parser.getName();
                                        
                                        // break Section leaves both the switch and the inner loop,
                                        // and the parser stays on this end tag.
                                        if (tag.equals("url_encoded_fmt_stream_map")) 
                                        {
                                            break Section;
                                        }
                                        break;
                                        
                                    case XmlPullParser.TEXT:
                                        
                                        // Text that follows an end tag is matched too, since an
                                        // end tag also sets tag; whitespace between elements trims
                                        // to empty and is dropped.
                                        if (tag != null)
                                        {
                                            // For
                                            // <url_encoded_fmt_stream_map><url>a</url><type>b</type><quality>c</quality></url_encoded_fmt_stream_map>,
                                            // each list gains one entry: urls a, types b,
                                            // qualities c.
                                            if (tag.equals("url"))
                                            {
                                                value = parser.getText().trim();
                                                
                                                if (value.length() > 0)
                                                {
                                                    // An entry is added for each piece of non-blank url
                                                    // text, duplicates included, since no check is made.
                                                    this.urls.add(value);
                                                }
                                            }
                                            else if (tag.equals("type"))
                                            {
                                                value = parser.getText().trim();
                                                
                                                if (value.length() > 0)
                                                {
                                                    this.types.add(value);
                                                }
                                            }
                                            else if (tag.equals("quality"))
                                            {
                                                value = parser.getText().trim();
                                                
                                                if (value.length() > 0)
                                                {
                                                    this.qualities.add(value);
                                                }
                                            }
                                        }
                                        break;
                                }
                                
                                eventType = parser.next();
                            }
                        }
                        else if (localName.equals("adaptive_fmts"))
                        {
                            // Reads the adaptive_fmts section the same way and appends to the same
                            // three lists, so these entries follow those of
                            // url_encoded_fmt_stream_map when that section comes first.
                            Section:
                            while (eventType != XmlPullParser.END_DOCUMENT)
                            {
                                switch (eventType) 
                                {
                                    case XmlPullParser.START_TAG:
                                        
                                        tag = parser.getName();
                                        break;
                                        
                                    case XmlPullParser.END_TAG:
                                        
                                        tag = parser.getName();
                                        
                                        // Only the end tag named adaptive_fmts ends this section;
                                        // end tags of url, type and quality just update tag.
                                        if (tag.equals("adaptive_fmts")) 
                                        {
                                            break Section;
                                        }
                                        break;
                                        
                                    case XmlPullParser.TEXT:
                                        
                                        if (tag != null)
                                        {
                                            // A stream with a url and a type but a blank quality
                                            // adds to urls and types only. After one complete
                                            // stream and then such a stream, urls has two entries
                                            // and qualities has one.
                                            if (tag.equals("url"))
                                            {
                                                value = parser.getText().trim();
                                                
                                                if (value.length() > 0)
                                                {
                                                    this.urls.add(value);
                                                }
                                            }
                                            else if (tag.equals("type"))
                                            {
                                                value = parser.getText().trim();
                                                
                                                if (value.length() > 0)
                                                {
                                                    this.types.add(value);
                                                }
                                            }
                                            else if (tag.equals("quality"))
                                            {
                                                value = parser.getText().trim();
                                                
                                                if (value.length() > 0)
                                                {
                                                    this.qualities.add(value);
                                                }
                                            }
                                        }
                                        break;
                                }
                                
                                eventType = parser.next();
                            }
                        }
                        else if (localName.equals("title"))
                        {
                            // Only text whose current tag is title is kept. Text in child elements
                            // of title is ignored, and so is text after a child's end tag, because
                            // tag then names the child.
                            Section:
                            while (eventType != XmlPullParser.END_DOCUMENT) 
                            {
                                switch (eventType) 
                                {
                                    case XmlPullParser.START_TAG:
                                        
                                        tag = parser.getName();
                                        break;
                                        
                                    case XmlPullParser.END_TAG:
                                        
                                        tag = parser.getName();
                                        
                                        // A nested element also named title would end the section
                                        // at its own end tag.
                                        if (tag.equals("title")) 
                                        {
                                            break Section;
                                        }
                                        break;
                                        
                                    case XmlPullParser.TEXT:
                                        
                                        if (tag != null) 
                                        {
                                            if (tag.equals("title"))
                                            {
                                                // With several non-blank title texts the last one
                                                // wins: <title>A</title> followed later by
                                                // <title>B</title> leaves title B.
                                                value = parser.getText().trim();
                                                
                                                if (value.length() > 0)
                                                {
                                                    this.title = value;
                                                }
                                            }
                                        }
                                        break;
                                }
                                
                                // Each inner step advances the same parser the outer loop uses, so
                                // the outer loop resumes where the section stopped.
                                eventType = parser.next();
                            }
                        }
                        else if (localName.equals("author"))
                        {
                            // The author section follows the same pattern as title and writes
                            // author.
                            Section:
                            while (eventType != XmlPullParser.END_DOCUMENT) 
                            {
                                switch (eventType) 
                                {
                                    case XmlPullParser.START_TAG:
                                        
                                        tag = parser.getName();
                                        break;
                                        
                                    case XmlPullParser.END_TAG:
                                        
                                        tag = parser.getName();
                                        
                                        // Stops at the author end tag, so text after it is not
                                        // taken as the author, unlike the url lists.
                                        if (tag.equals("author")) 
                                        {
                                            break Section;
                                        }
                                        break;
                                        
                                    case XmlPullParser.TEXT:
                                        
                                        if (tag != null) 
                                        {
                                            // Whitespace-only text leaves author unchanged, so its
                                            // empty-string default survives a blank element.
                                            if (tag.equals("author"))
                                            {
                                                value = parser.getText().trim();
                                                
                                                if (value.length() > 0)
                                                {
                                                    this.author = value;
                                                }
                                            }
                                        }
                                        break;
                                }
                                
                                eventType = parser.next();
                            }
                        }
                        else if (localName.equals("errorcode"))
                        {
                            // The element name is matched exactly, in lower case; an element with
                            // other casing is not read and errorCode keeps its previous value.
                            Section:
                            while (eventType != XmlPullParser.END_DOCUMENT) 
                            {
                                switch (eventType) 
                                {
                                    case XmlPullParser.START_TAG:
                                        
                                        tag = parser.getName();
                                        break;
                                        
                                    case XmlPullParser.END_TAG:
                                        
                                        tag = parser.getName();
                                        
                                        if (tag.equals("errorcode")) 
                                        {
                                            break Section;
                                        }
                                        break;
                                        
                                    case XmlPullParser.TEXT:
                                        
                                        if (tag != null) 
                                        {
                                            // For <errorcode> 150 </errorcode> the trimmed text
                                            // 150 is stored as a string, with no numeric parsing.
                                            if (tag.equals("errorcode"))
                                            {
                                                value = parser.getText().trim();
                                                
                                                if (value.length() > 0)
                                                {
                                                    this.errorCode = value;
                                                }
                                            }
                                        }
                                        break;
                                }
                                
                                eventType = parser.next();
                            }
                        }
                        else if (localName.equals("reason"))
                        {
                            // The reason section stops at its own end tag like the others, so
                            // elements after it are found again by the outer loop.
                            Section:
                            while (eventType != XmlPullParser.END_DOCUMENT) 
                            {
                                switch (eventType) 
                                {
                                    case XmlPullParser.START_TAG:
                                        
                                        tag = parser.getName();
                                        break;
                                        
                                    case XmlPullParser.END_TAG:
                                        
                                        tag = parser.getName();
                                        
                                        if (tag.equals("reason")) 
                                        {
                                            break Section;
                                        }
                                        break;
                                        
                                    case XmlPullParser.TEXT:
                                        
                                        if (tag != null) 
                                        {
                                            if (tag.equals("reason"))
                                            {
                                                value = parser.getText().trim();
                                                
                                                if (value.length() > 0)
                                                {
                                                    this.reason = value;
                                                }
                                            }
                                        }
                                        break;
                                }
                                
                                eventType = parser.next();
                            }
                        }
                        else if (localName.equals("status"))
                        {
                            // status is read like reason, as trimmed text inside the status
                            // element.
                            Section:
                            while (eventType != XmlPullParser.END_DOCUMENT)
                            {
                                switch (eventType) 
                                {
                                    case XmlPullParser.START_TAG:
                                        
                                        tag = parser.getName();
                                        break;
                                        
                                    case XmlPullParser.END_TAG:
                                        
                                        tag = parser.getName();
                                        
                                        // After the status end tag the outer loop handles only
                                        // start tags, so text after it is not stored even though
                                        // tag names status.
                                        if (tag.equals("status")) 
                                        {
                                            break Section;
                                        }
                                        break;
                                        
                                    case XmlPullParser.TEXT:
                                        
                                        if (tag != null) 
                                        {
                                            if (tag.equals("status"))
                                            {
                                                value = parser.getText().trim();
                                                
                                                if (value.length() > 0)
                                                {
                                                    this.status = value;
                                                }
                                            }
                                        }
                                        break;
                                }
                                
                                eventType = parser.next();
                            }
                        }
                        // Ends the START_TAG case; after a section the parser sits on that
                        // section's end tag.
                        break;
                }
                // Steps past the section's end tag after a section, or on to the next event
                // otherwise; a parser error thrown here ends the parse through the catch.
                eventType = parser.next();
            }
        }
        catch (Exception e) 
        {
            // Ignore
        }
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
