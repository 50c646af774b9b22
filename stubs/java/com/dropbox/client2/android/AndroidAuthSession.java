/* Stand-in for the Dropbox Core SDK (client2), which no registry serves: only the members this app calls. */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession implements Session {
    private boolean authPending;
    private String oauth2AccessToken;
    private AccessTokenPair accessTokenPair;

    public AndroidAuthSession(AppKeyPair appKeyPair) {
    }

    /** Signs in the one local account: the next authenticationSuccessful() is true. */
    public void startOAuth2Authentication(Context context) {
        authPending = true;
    }

    public boolean authenticationSuccessful() {
        return authPending;
    }

    public void finishAuthentication() throws IllegalStateException {
        if (!authPending) {
            throw new IllegalStateException("No authentication in progress");
        }
        authPending = false;
        oauth2AccessToken = UUID.randomUUID().toString();
    }

    public boolean isLinked() {
        return oauth2AccessToken != null || accessTokenPair != null;
    }

    public void unlink() {
        oauth2AccessToken = null;
        accessTokenPair = null;
    }

    public String getOAuth2AccessToken() {
        return oauth2AccessToken;
    }

    public void setOAuth2AccessToken(String token) {
        oauth2AccessToken = token;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }

    public void setAccessTokenPair(AccessTokenPair pair) {
        accessTokenPair = pair;
    }
}
