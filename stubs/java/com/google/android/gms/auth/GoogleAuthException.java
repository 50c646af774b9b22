/* Stand-in for the Google Play services auth classes (com.google.android.gms.auth) that google-api-client-android calls, which no registry serves: signs in with the device's own accounts. */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
