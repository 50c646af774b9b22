/*
 * Empty base callback for a confirm dialog's positive, negative and back outcomes.
 */
package com.solnezo.common.dialog;

public class ConfirmCallback {

    protected void onPositive(int requestCode) {
        
    }

    protected void onNegative(int requestCode) {
        
    }

    protected void onBack(int requestCode) {
        
    }
}
