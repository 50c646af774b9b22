/* Stand-in for Google Play services ads (com.google.android.gms.ads), which no registry serves: only the members this app calls; no ad ever loads. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
