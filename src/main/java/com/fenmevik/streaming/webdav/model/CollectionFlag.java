package com.fenmevik.streaming.webdav.model;

/**
 * 
 *         <?xml version="1.0"?> <!ELEMENT collection EMPTY> <!ELEMENT
 *         multistatus (response+, responsedescription?)> <!ELEMENT
 *         response (href, (href*, status)|(propstat+), responsedescription?)>
 *         <!ELEMENT status (#PCDATA)> <!ELEMENT href (#PCDATA)>
 *         <!ELEMENT responsedescription (#PCDATA)> <!ELEMENT propstat (prop,
 *         status, responsedescription?)> <!ELEMENT prop ANY>
 *         <!ELEMENT resourcetype (collection?)>
 */
public class CollectionFlag {
    /**
     * True when resourcetype contains a collection element. The listing reports it as isFolder. It
     * is false unless it is set.
     */
    protected boolean collection;

    public CollectionFlag() {
        this.collection = false;
    }

    public CollectionFlag(boolean collection) {
        this.collection = collection;
    }

    public CollectionFlag(CollectionFlag source) {
        this.collection = source.collection;
    }

    public boolean getCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

}
