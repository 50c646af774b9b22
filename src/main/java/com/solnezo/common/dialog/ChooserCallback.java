/*
 * Empty base callback with one hook per button; subclasses override only the hooks they need.
 */
package com.solnezo.common.dialog;

public class ChooserCallback {

    protected void onFirst(int requestCode) {
        
    }

    protected void onSecond(int requestCode) {
        
    }

    protected void onLast(int requestCode) {
        
    }

}
