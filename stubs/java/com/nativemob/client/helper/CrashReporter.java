/* Stand-in for the NativeMob crash reporter (com.nativemob.client.helper), which no registry serves: only the member this app calls; it does nothing. */
package com.nativemob.client.helper;

import android.app.Application;

public final class CrashReporter {
    private CrashReporter() {
    }

    public static void report(Application application) {
    }
}
