/* Stand-in for Google Play services' GoogleApiClient, which no registry serves: only the member this app calls. */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public abstract void connect();
}
