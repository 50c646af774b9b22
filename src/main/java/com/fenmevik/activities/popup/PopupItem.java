/*
 * State holder for one popup row: a label or a numeric index, its position, an optional color
 * string, and the checked and visible flags that PopupAdapter reads when drawing the row. Items
 * start unchecked and visible.
 */
package com.fenmevik.activities.popup;

public class PopupItem {
    private boolean checked = false;
    /**
     * Null unless it is set by the three-argument constructor or setColor; rows drawn in color
     * mode need it set.
     */
    private String color = null;
    private int index = 0;
    private String label = null;
    private int position = 0;
    private boolean visible = true;

    public PopupItem(String label, int position) {
        this.label = label;
        this.position = position;
        this.checked = false;
    }

    /**
     * Items built from an index have a null label, so getLabel returns null for them.
     */
    public PopupItem(int index, int position) {
        this.index = index;
        this.position = position;
        this.checked = false;
    }

    public PopupItem(String label, int position, String color) {
        this.label = label;
        this.position = position;
        this.checked = false;
        this.color = color;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLabel() {
        return this.label;
    }

    public int getPosition() {
        return this.position;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        // Zero and negative values are ignored, so the index keeps its previous value; e.g.
        // setIndex(5) followed by setIndex(0) leaves 5.
        if (index > 0) {
            this.index = index;
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
