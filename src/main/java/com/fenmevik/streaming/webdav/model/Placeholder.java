package com.fenmevik.streaming.webdav.model;

/**
 * 
 * 
 * <?xml version="1.0"?> <!ELEMENT collection EMPTY> <!ELEMENT multistatus
 * (response+, responsedescription?)> <!ELEMENT response (href, (href*,
 * status)|(propstat+), responsedescription?)> <!ELEMENT status (#PCDATA)>
 * <!ELEMENT href (#PCDATA)> <!ELEMENT responsedescription (#PCDATA)> <!ELEMENT
 * propstat (prop, status, responsedescription?)> <!ELEMENT prop ANY>
 */

public class Placeholder {

    /**
     * Holds no state. Response and Item keep an instance in a slot of this type.
     */
    public Placeholder() {

    }
}
