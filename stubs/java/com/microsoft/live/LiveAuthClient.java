/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LiveAuthClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LiveAuthClient(Context context, String clientId) {
    }

    public void login(Activity activity, Iterable<String> scopes, LiveAuthListener listener) {
        complete(LiveStatus.CONNECTED, new LiveConnectSession(), listener);
    }

    public void initialize(Iterable<String> scopes, LiveAuthListener listener) {
        complete(LiveStatus.CONNECTED, new LiveConnectSession(), listener);
    }

    public void logout(LiveAuthListener listener) {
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
