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
 *         <!ELEMENT resourcetype (collection?)>
 */
public class ResourceType {
    protected CollectionFlag collection;

    /**
     * A fresh flag of false, so an item reads as a non-folder unless the flag is set.
     */
    public ResourceType() {
        this.collection = new CollectionFlag(); 
    }
    
    public ResourceType(CollectionFlag collection) {
        this.collection = collection;
    }

    /**
     * Shares the flag object with the source.
     */
    public ResourceType(ResourceType source) {
        this.collection = source.collection;
    }

    public CollectionFlag getCollection() {
        return collection;
    }

    public void setCollection(CollectionFlag collection) {
        this.collection = collection;
    }

}
