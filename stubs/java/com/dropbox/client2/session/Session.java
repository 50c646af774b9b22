/* Stand-in for the Dropbox Core SDK (client2), which no registry serves: only the members this app calls. */
package com.dropbox.client2.session;

public interface Session {
    enum AccessType {
        DROPBOX
    }

    /** The OAuth 2 token that DropboxAPI's calls carry, or null. */
    String getOAuth2AccessToken();
}
