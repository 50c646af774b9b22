/* Stand-in for the Dropbox Core SDK's sign-in screen (client2's AuthActivity), which no registry serves: a plain stand-in that signs in the one local account of the Dropbox stand-in (server.dropbox.DropboxServer) at once and closes. */
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {
    /** The token of the last sign-in, until AndroidAuthSession takes it. */
    static volatile String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = server.dropbox.DropboxServer.ACCOUNT_TOKEN;
        finish();
    }
}
