package com.fenmevik.streaming.webdav.model;

/**
 * 
 * 
 *         <?xml version="1.0"?> <!ELEMENT collection EMPTY> <!ELEMENT
 *         multistatus (response+, responsedescription?)> <!ELEMENT
 *         response (href, (href*, status)|(propstat+), responsedescription?)>
 *         <!ELEMENT status (#PCDATA)> <!ELEMENT href (#PCDATA)>
 *         <!ELEMENT responsedescription (#PCDATA)> <!ELEMENT propstat (prop,
 *         status, responsedescription?)> <!ELEMENT prop ANY>
 *         <!ELEMENT getcontentlength (#PCDATA)>
 */
public class ContentLength {
    protected String text;
    protected long   length;
    
    /**
     * Empty text with length 0, the size reported for an item whose length is never set.
     */
    public ContentLength(){
        this.text = "";
        this.length = 0;
    }
    
    /**
     * Long.parseLong throws NumberFormatException on empty or non-numeric text; "1024" gives 1024.
     */
    public ContentLength(String text) {
        this.text = text;
        this.length = Long.parseLong(text);
    }

    public ContentLength(ContentLength source) {
        this.text = source.text;
        if (text.length() == 0 && this.text == "")
            this.length = 0;
        else
            this.length = source.length;

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    
    public long getLength() {
        return this.length;
    }
    
    public void setLength(long length) {
        this.length = length;
    }

}
