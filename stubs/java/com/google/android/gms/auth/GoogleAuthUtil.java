/* Stand-in for the Google Play services auth classes (com.google.android.gms.auth) that google-api-client-android calls, which no registry serves: signs in with the device's own accounts. */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private static final String ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /** Asks the device's AccountManager for a token of the named account. */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        try {
            String token = AccountManager.get(context)
                    .blockingGetAuthToken(new Account(accountName, ACCOUNT_TYPE), scope, true);
            if (token == null) {
                throw new GoogleAuthException("No token for " + accountName);
            }
            return token;
        } catch (OperationCanceledException e) {
            throw new GoogleAuthException(e.getMessage());
        } catch (AuthenticatorException e) {
            throw new GoogleAuthException(e.getMessage());
        }
    }

    public static void invalidateToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(ACCOUNT_TYPE, token);
    }
}
