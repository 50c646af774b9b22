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
 *         <!ELEMENT creationdate (#PCDATA)>
 */
public class CreationDate {
    protected String text;
    protected long   millis;

    /**
     * Both text constructors leave millis at 0; only setMillis fills it.
     */
    public CreationDate(){
        this.text = "";
        this.millis = 0;
    }
    
    public CreationDate(String text) {
        this.text = text;
        this.millis = 0;
    }

    /**
     * Copies both the text and the parsed millis.
     */
    public CreationDate(CreationDate source) {
        this.text = source.text;
        this.millis = source.millis;
    }

    public String getText() {
        return this.text;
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
