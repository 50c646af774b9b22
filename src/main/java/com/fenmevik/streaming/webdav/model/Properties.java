/*
 * Groups the six properties read for one resource: creation date, display name, content length,
 * last-modified date, resource type and depth. WebDavFileLister reads these through chained
 * getters, so a null part makes that chain throw. Instances are filled either with defaults or
 * with caller-supplied objects, and both the full constructor and the copy constructor share
 * references instead of copying.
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
public class Properties {

    protected CreationDate  creationDate;
    protected DisplayName   displayName;
    protected ContentLength contentLength;
    protected LastModified  lastModified;
    protected ResourceType  resourceType;
    protected Depth depth;
    /**
     * Defaults are empty texts, a length of 0, a non-collection resource type and a Depth of 2. An
     * all-default Properties is therefore skipped by collectEntries.
     */
    public Properties() {
        this.creationDate = new CreationDate();
        this.displayName = new DisplayName();
        this.contentLength = new ContentLength();
        this.lastModified = new LastModified();
        this.resourceType = new ResourceType();
        this.depth = new Depth();
    }

    /**
     * Each argument is stored as passed. A null part surfaces later as a NullPointerException in
     * collectEntries, which calls getters on all of them except the creation date.
     */
    public Properties(CreationDate creationDate, DisplayName displayName, ContentLength contentLength, LastModified lastModified,
            ResourceType resourceType, Depth depth) {
        this.creationDate = creationDate;
        this.displayName = displayName;
        this.contentLength = contentLength;
        this.lastModified = lastModified;
        this.resourceType = resourceType;
        this.depth = depth;
    }

    /**
     * Shallow copy: the new object shares the same six property objects, so a setter on a shared
     * part such as Depth changes both.
     */
    public Properties(Properties source) {
        this.creationDate = source.creationDate;
        this.displayName = source.displayName;
        this.contentLength = source.contentLength;
        this.lastModified = source.lastModified;
        this.resourceType = source.resourceType;
        this.depth = source.depth;
    }
    
    public void setDepth(Depth depth) {
        this.depth = depth;
    }
    
    /**
     * collectEntries reads this twice: once to filter out depth 2 and above, and once as the
     * PlaybackItem type.
     */
    public Depth getDepth() {
        return this.depth;
    }

    public CreationDate getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(CreationDate creationDate) {
        this.creationDate = creationDate;
    }

    public DisplayName getDisplayName() {
        return displayName;
    }

    public void setDisplayName(DisplayName displayName) {
        this.displayName = displayName;
    }

    public ContentLength getContentLength() {
        return contentLength;
    }

    public void setContentLength(ContentLength contentLength) {
        this.contentLength = contentLength;
    }

    public LastModified getLastModified() {
        return lastModified;
    }

    public void setLastModified(LastModified lastModified) {
        this.lastModified = lastModified;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

}
