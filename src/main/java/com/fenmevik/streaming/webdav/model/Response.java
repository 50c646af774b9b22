/*
 * Models one response element of a multistatus result: its Properties, href, a Placeholder and a
 * status string. WebDavFileLister reaches the listed properties through
 * Item.getResponse(0).getProperties(). The constructors store references without copying.
 */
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
 */

public class Response {

    protected Properties properties;
    protected String     href;
    protected Placeholder placeholder;
    protected String     status;

    /**
     * Starts with a default Properties, whose Depth of 2 makes collectEntries skip this response
     * unless its depth is set.
     */
    public Response() {

        this.properties = new Properties();
        this.href = "";
        this.placeholder = new Placeholder();
        this.status = "";
    }

    public Response(Properties properties, String href, Placeholder placeholder,
            String status) {
        this.properties = properties;
        this.href = href;
        this.placeholder = placeholder;
        this.status = status;
    }

    /**
     * Shallow copy: the new response shares the source's Properties object.
     */
    public Response(Response source) {

        this.properties = source.properties;
        this.href = source.href;
        this.placeholder = source.placeholder;
        this.status = source.status;
    }
    
    /**
     * Returns the stored object itself, so changes made through it affect this response.
     */
    public Properties getProperties() {
        return properties;
    }
    
    public void setHref(String href) {
        this.href = href;
    }

    public void setPlaceholder(Placeholder placeholder) {
        this.placeholder = placeholder;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public String getHref() {
        return href;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Placeholder getPlaceholder() {
        return placeholder;
    }

    public String getStatus() {
        return status;
    }
}
