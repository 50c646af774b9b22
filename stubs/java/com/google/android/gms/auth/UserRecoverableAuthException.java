/* Stand-in for the Google Play services auth classes (com.google.android.gms.auth) that google-api-client-android calls, which no registry serves: signs in with the device's own accounts. */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
