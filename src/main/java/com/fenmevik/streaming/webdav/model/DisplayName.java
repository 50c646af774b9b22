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
 *         <!ELEMENT displayname (#PCDATA)>
 */
public class DisplayName {
    /**
     * Used as the entry's file path and appended to the auth URL for its thumbnail. Defaults to an
     * empty string.
     */
    protected String text;

    public DisplayName(){
        this.text = "";
    }
    
    public DisplayName(String text) {
        this.text = text;
    }

    public DisplayName(DisplayName source) {
        text = source.text;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
