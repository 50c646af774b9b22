/* Stand-in for Google Play services ads (com.google.android.gms.ads), which no registry serves: only the members this app calls; no ad ever loads. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
