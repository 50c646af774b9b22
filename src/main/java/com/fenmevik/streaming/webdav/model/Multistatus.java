package com.fenmevik.streaming.webdav.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * <?xml version="1.0"?> <!ELEMENT collection EMPTY> <!ELEMENT multistatus
 * (response+, responsedescription?)> <!ELEMENT response (href, (href*,
 * status)|(propstat+), responsedescription?)> <!ELEMENT status (#PCDATA)>
 * <!ELEMENT href (#PCDATA)> <!ELEMENT responsedescription (#PCDATA)> <!ELEMENT
 * propstat (prop, status, responsedescription?)> <!ELEMENT prop ANY>
 */

public class Multistatus {
    /**
     * Kept in server order. collectEntries treats index 0 as the listed folder itself and reads
     * from index 1.
     */
    protected List<Item> items;
    protected String     description;

    public Multistatus() {
        this.items = new ArrayList<Item>();
        this.description = "";
    }

    /**
     * Stores the given list itself, so later changes to it show here.
     */
    public Multistatus(List<Item> items, String description) {
        this.items = items;
        this.description = description;
    }

    /**
     * Shares the source's list, so an item added through either object shows in both.
     */
    public Multistatus(Multistatus source) {

        this.items = source.items;
        this.description = source.description;

    }

    public List<Item> getItems() {
        return items;
    }
    
    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Item getItem(int pos){
        return items.get(pos);
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
    
    public void addItem(Item item){
        items.add(item);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
