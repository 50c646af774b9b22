/* Stand-in for Google Play services ads (com.google.android.gms.ads), which no registry serves: only the members this app calls; no ad ever loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
