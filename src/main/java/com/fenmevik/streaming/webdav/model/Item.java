/*
 * Models one entry of a multistatus result: a list of ids, a name, a list of Response objects, a
 * Placeholder and a note. WebDavFileLister reads getId(0) and getResponse(0), then the Properties
 * of that response, so an item needs at least one id and one response. The constructors store
 * references and do not copy the lists.
 */
package com.fenmevik.streaming.webdav.model;

import java.util.ArrayList;
import java.util.List;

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

public class Item {

    protected List<String> ids;
    protected String       name;
    protected List<Response> responses;
    protected Placeholder  placeholder;
    protected String       note;

    /**
     * Starts with empty mutable lists, so addId and addResponse work right away.
     */
    public Item() {

        this.ids = new ArrayList<String>();
        this.name = "";
        this.responses = new ArrayList<Response>();
        this.placeholder = new Placeholder();
        this.note = "";
    }

    /**
     * The lists are kept exactly as passed. A null list makes the add and get methods throw
     * NullPointerException.
     */
    public Item(List<String> ids, String name, List<Response> responses, Placeholder placeholder,
            String note) {

        this.ids = ids;
        this.name = name;
        this.responses = responses;
        this.placeholder = placeholder;
        this.note = note;
    }

    /**
     * Shallow copy: both items share the same ids and responses lists, so an addId on one shows up
     * in the other.
     */
    public Item(Item source) {

        this.ids = source.ids;
        this.name = source.name;
        this.responses = source.responses;
        this.placeholder = source.placeholder;
        this.note = source.note;
    }

    public List<String> getIds() {
        return ids;
    }
    
    /**
     * Throws IndexOutOfBoundsException when pos is not below the number of ids. collectEntries
     * calls getId(0).
     */
    public String getId(int pos){
        return ids.get(pos);
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
    
    public void addId(String id){
        ids.add(id);
    }

    public void setPlaceholder(Placeholder placeholder) {
        this.placeholder = placeholder;
    }

    public void addResponse(Response response) {
        responses.add(response);
    }

    public List<Response> getResponses() {
        return responses;
    }

    public void setResponses(List<Response> responses) {
        this.responses = responses;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Throws IndexOutOfBoundsException when pos is not below the number of responses.
     * collectEntries uses getResponse(0) only.
     */
    public Response getResponse(int pos ) {
        return responses.get(pos);
    }

    public String getName() {
        return name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Placeholder getPlaceholder() {
        return placeholder;
    }

    public String getNote() {
        return note;
    }
}
