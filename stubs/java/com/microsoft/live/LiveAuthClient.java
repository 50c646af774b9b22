/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Sign-in that completes for the one local account of the OneDrive stand-in (server.onedrive):
 * login() signs it in and remembers it, as the SDK keeps its refresh token; initialize() connects
 * only when it is remembered (UNKNOWN otherwise); logout() forgets it. Results arrive on the main
 * thread.
 */
public class LiveAuthClient {
    private static final String TOKEN = "refresh_token";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SharedPreferences preferences;

    public LiveAuthClient(Context context, String clientId) {
        preferences = context.getSharedPreferences("com.microsoft.live", Context.MODE_PRIVATE);
    }

    public void login(Activity activity, Iterable<String> scopes, LiveAuthListener listener) {
        preferences.edit().putString(TOKEN, server.onedrive.OneDriveServer.ACCOUNT_TOKEN).commit();
        initialize(scopes, listener);
    }

    public void initialize(Iterable<String> scopes, LiveAuthListener listener) {
        String token = preferences.getString(TOKEN, null);
        complete(token == null ? LiveStatus.UNKNOWN : LiveStatus.CONNECTED, token == null ? null : new LiveConnectSession(token), listener);
    }

    public void logout(LiveAuthListener listener) {
        preferences.edit().remove(TOKEN).commit();
        complete(LiveStatus.UNKNOWN, null, listener);
    }

    private void complete(final LiveStatus status, final LiveConnectSession session, final LiveAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthComplete(status, session, null);
            }
        });
    }
}
