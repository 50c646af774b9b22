package com.fenmevik.activities;

import android.support.v4.app.FragmentActivity;
import android.view.View;

// Native bridge declarations for setting the audio sync offset and for fetching media information.
public class GPlayerActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Returns a plain Object, so callers must cast the result themselves.
     */
    private static native Object nativegetMediaInfo(String name);

    /**
     * Static, so callable without an activity; the native library must load first.
     */
    public static native void nativechangeAudioSync(double timeoffset);
}
