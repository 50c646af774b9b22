/* Stand-in for the NativeMob SDK (com.nativemob.client), which no registry serves: only the members this app calls; they do nothing. */
package com.nativemob.client;

import android.app.Application;

public final class NativeAPI {
    private NativeAPI() {
    }

    public static void setup(Application application) {
    }

    public static void startSDK(Application application) {
    }
}
