/*
 * Empty base listener for subtitle-download events; the download dialog calls onSubtitleChosen and
 * onCancel.
 */
package com.solnezo.common.dialog;

public class SubtitleDownloadListener {
    
    protected void onStart(int requestCode) {
        
    }
    
    protected void onCancel(int requestCode) {
        
    }
    
    protected void onError(int requestCode) {
        
    }
    
    protected void onSubtitleChosen(int requestCode, int action) {
        
    }
}
