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
 *         <!ELEMENT getlastmodified (#PCDATA)>
 */
public class LastModified {

    protected String text;
    protected long   millis;
    
    public LastModified() {
        this.text = "";
        this.millis = 0;
    }

    /**
     * Millis stays 0 here. collectEntries parses the text instead of reading millis.
     */
    public LastModified(String text) {
        this.text = text;
        this.millis = 0;
    }

    /**
     * Built from a CreationDate, taking its text and millis.
     */
    public LastModified(CreationDate source) {
        this.text = source.text;
        this.millis = source.millis;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getMillis() {
        return this.millis;
    }
    
    public void setMillis(long millis) {
        this.millis = millis;
    }
}
