/*
 * Wraps a Dropbox SDK session and issues Volley requests against Dropbox REST endpoints. The
 * constructor builds the session from credentials saved in SharedPreferences; logIn starts OAuth2
 * sign-in, onResume finishes it and saves the new credentials, and logOut unlinks the session and
 * wipes them. Each request method reads the access token through AppContext.getDropboxUtil()
 * rather than this instance and appends it as a query parameter. delete sends one request per item
 * and uses the cnt field, shared with its two listeners, to detect when the batch is done.
 */
package com.fenmevik.cloud.dropbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.statistics.StatisticRequest;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.CharsetStringRequest;
import com.fenmevik.volley.ParamsStringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ShowToast")
public class DropboxUtil {
    @SuppressWarnings("deprecation")
	private static final Session.AccessType ACCESS_TYPE = Session.AccessType.DROPBOX;

    public static final String TAG = "JAVA::DropboxUtil";

    private DropboxAPI<AndroidAuthSession> mApi;

    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

    /**
     * Codes exposed for callers; CLOUD_SEARCH_SUBTITLE is derived as CLOUD_STREAM + 1, that is 33.
     */
    static public final int CLOUD_USAGE = 0;
    static public final int CLOUD_FILELIST = 16;
    static public final int CLOUD_STREAM = 32;
    static public final int CLOUD_SEARCH_SUBTITLE = CLOUD_STREAM + 1;
    static public final int CLOUD_FILE_DELETE = 24;
    static public final int CLOUD_ERROR = 255;

    Context mContext = null;
    /**
     * One preference file holds the credentials: the key slot stores either the marker "oauth2:"
     * or an OAuth 1 key, and the secret slot stores the matching token or secret.
     */
    private static final String ACCOUNT_PREFS_NAME = "prefs";
    private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
    private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
    /**
     * Set by logIn and cleared after the next successful onResume, so the login statistic is sent
     * only for sign-ins started through this instance, not for restored sessions.
     */
    private boolean requestLoggin = false;

    @SuppressWarnings("deprecation")
	public DropboxUtil(Context context) {
        // We create a new AuthSession so that we can use the Dropbox API.
        mContext = context;
        // buildSession already loads any saved credentials, so a stored token is in the session as
        // soon as this constructor returns.
        AndroidAuthSession session = buildSession();
        mApi = new DropboxAPI<AndroidAuthSession>(session);
        requestLoggin = false;
    }

    /**
     * Call from the host Activity's onResume. Only when session.authenticationSuccessful() is true does it run
     * session.finishAuthentication(), store the credentials and send the pending statistic. An IllegalStateException
     * there is shown as a toast and not rethrown.
     */
    public void onResume() {
        AndroidAuthSession session = mApi.getSession();

        if (session.authenticationSuccessful()) {
            try {
                session.finishAuthentication();
                // storeAuth reads the token from the session, so it must run after
                // finishAuthentication has completed.
                storeAuth(session);
                if (requestLoggin) {
                	requestLoggin = false;
                	StatisticRequest.sendStatistic("1", "X");
                }
            } catch (IllegalStateException e) {
                showToast("Couldn't authenticate with Dropbox:" + e.getLocalizedMessage());
                Logger.info(TAG, "Error authenticating", e);
            }
        }
    }
    
    public DropboxAPI<AndroidAuthSession> getApi() {
        return mApi;
    }

    public void logIn(Context ctx) {
        // This only starts the external sign-in; the result is picked up later in onResume, and
        // the flag marks that this login should be reported.
        mApi.getSession().startOAuth2Authentication(ctx);
        requestLoggin = true;
    }

    public void logOut() {
        // Remove credentials from the session
        mApi.getSession().unlink();
        // clearKeys wipes every entry in the preference file, not only the two credential keys.
        clearKeys();
    }

    public boolean getLoggedIn(){
        return mApi.getSession().isLinked();
    }
    
    public void getAccount(final Listener<String> responseListener,
            final ErrorListener errorListener){
        String url = "https://api.dropbox.com/1/account/info?access_token=" + AppContext.getDropboxUtil().getApi().getSession().getOAuth2AccessToken();
        CharsetStringRequest request = new CharsetStringRequest(Request.Method.GET, url, responseListener, errorListener);
        request.setTag(DropboxUtil.TAG);
        // 5000 ms timeout, no retries, backoff multiplier 1.0; every request in this class uses
        // the same policy and TAG, and the shared tag lets the queue cancel them all together.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        AppContext.getRequestQueue().add(request);
    }

    public void getMetadata(String path, final Listener<String> responseListener,
                                       final ErrorListener errorListener) {
        try {
            String accessToken = AppContext.getDropboxUtil().getApi().getSession().getOAuth2AccessToken();
            // Encodes the path for the URL, then restores the slashes and turns the '+' that
            // URLEncoder uses for spaces into %20. A literal '+' was already encoded as %2B, so
            // only spaces change; for example, "/My Movies/a b.mp4" becomes
            // "%2FMy+Movies%2Fa+b.mp4" and then "/My%20Movies/a%20b.mp4".
            String encodedFilepath = URLEncoder.encode(path, "UTF-8")
                    .replace("%2F", "/").replace("+", "%20");
            String url = "https://api.dropbox.com/1/metadata/auto" + encodedFilepath + "?access_token=" + accessToken;

            // request metadata.
            CharsetStringRequest request = new CharsetStringRequest(Request.Method.GET, url, responseListener, errorListener);
            request.setTag(DropboxUtil.TAG);
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
            AppContext.getRequestQueue().add(request);

        } catch (UnsupportedEncodingException e) {
            // On an encoding error no request is queued and neither listener is called.
            Logger.error(TAG, "Error accessing", e);
        }
    }

    public void getStreamingPath(DropboxMetadata metadata, final Listener<String> responseListener,
            final ErrorListener errorListener) {
        try {
            String accessToken = AppContext.getDropboxUtil().getApi().getSession().getOAuth2AccessToken();
            String encodedFilepath = URLEncoder.encode(metadata.path, "UTF-8")
                    .replace("%2F", "/").replace("+", "%20");

            // request streaming path.
            String url = "https://api.dropbox.com/1/media/auto" + encodedFilepath + "?access_token=" + accessToken;

            // POST to the media endpoint, with the path encoded as in getMetadata; no body
            // parameters are set.
            ParamsStringRequest request = new ParamsStringRequest(Request.Method.POST, url, responseListener, errorListener);
            request.setTag(DropboxUtil.TAG);
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
            AppContext.getRequestQueue().add(request);
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "Error accessing", e);
        }
    }

    public void delete(ArrayList<DropboxMetadata> deleteItems,final Listener<String> responseListener) {
        final ArrayList<DropboxMetadata> list = deleteItems;
        final Listener<String> listener = responseListener;

        DeleteErrorListener errorListener = new DeleteErrorListener(this);

        // Reset before any request is queued so that the listeners count only this batch's
        // completions; with an empty list nothing is sent and the caller's listener is never
        // called.
        cnt = 0;
        // One listener pair serves the whole batch, because completion is detected by the shared
        // count rather than per request.
        DeleteResponseListener dropboxListener = new DeleteResponseListener(this, list, listener);

        for (DropboxMetadata metadata : list) {
            String accessToken = AppContext.getDropboxUtil().getApi().getSession().getOAuth2AccessToken();
            String url = "https://api.dropbox.com/1/fileops/delete" + "?access_token=" + accessToken;

            ParamsStringRequest request = new ParamsStringRequest(Request.Method.POST, url, dropboxListener, errorListener);

            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("root", "auto");
            // The raw path is passed as a request parameter here rather than URL-encoded into the
            // address as in the other methods.
            paramsMap.put("path", metadata.path);

            request.setParams(paramsMap);
            request.setTag(DropboxUtil.TAG);
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
            AppContext.getRequestQueue().add(request);
        }
    }

    public void searchSubtitle(DropboxMetadata metadata,
                               final Listener<String> responseListener,
                               final ErrorListener errorListener) {
        try {
            String accessToken = AppContext.getDropboxUtil().getApi().getSession().getOAuth2AccessToken();
            // The parent folder goes into the URL and the file name becomes the search query; both
            // are encoded like getMetadata's path, so spaces become %20.
            String encodedFilepath = URLEncoder.encode(metadata.parentPath(), "UTF-8")
                    .replace("%2F", "/").replace("+", "%20");
            String searchQuery = URLEncoder.encode(metadata.fileName(), "UTF-8")
                    .replace("%2F", "/")
                    .replace("+","%20");

            // search the parent folder by file name.
            String url = "https://api.dropbox.com/1/search/auto"
                    + encodedFilepath
                    + "?access_token=" + accessToken
                    + "&query="+searchQuery;

            Logger.error("", "XYZ_DROP  searchSubtitle  path = "+encodedFilepath);
            Logger.error("", "XYZ_DROP  searchSubtitle  query = "+searchQuery);

            CharsetStringRequest request = new CharsetStringRequest(Request.Method.GET, url, responseListener, errorListener);
            request.setTag(DropboxUtil.TAG);
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
            AppContext.getRequestQueue().add(request);
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "Error accessing", e);
        }
    }

    /**
     * Completion counter for delete: zeroed when a batch starts and incremented by both
     * DeleteResponseListener and DeleteErrorListener.
     */
    int cnt=0;


    private void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    private void loadAuth(AndroidAuthSession session) {
        SharedPreferences prefs = mContext.getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
        String key = prefs.getString(ACCESS_KEY_NAME, null);
        String secret = prefs.getString(ACCESS_SECRET_NAME, null);
        // If either value is missing or empty, the session is left without credentials.
        if (key == null || secret == null || key.length() == 0 || secret.length() == 0) return;

        // For example, key "oauth2:" with secret T sets T as the OAuth2 token; any other key is
        // paired with the secret as an OAuth 1 token.
        if (key.equals("oauth2:")) {
            // If the key is set to "oauth2:", then we can assume the token is for OAuth 2.
            session.setOAuth2AccessToken(secret);
        } else {
            // Still support using old OAuth 1 tokens.
            session.setAccessTokenPair(new AccessTokenPair(key, secret));
        }
    }

    /**
     * Shows keeping the access keys returned from Trusted Authenticator in a local
     * store, rather than storing user name & password, and re-authenticating each
     * time (which is not to be done, ever).
     */
    private void storeAuth(AndroidAuthSession session) {
        // Store the OAuth 2 access token, if there is one.
        String oauth2AccessToken = session.getOAuth2AccessToken();
        // An OAuth2 token takes priority; returning here keeps an OAuth 1 pair from overwriting it
        // in the same slots.
        if (oauth2AccessToken != null) {
            SharedPreferences prefs = mContext.getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(ACCESS_KEY_NAME, "oauth2:");
            edit.putString(ACCESS_SECRET_NAME, oauth2AccessToken);
            // commit writes synchronously, so the credentials are on disk before onResume
            // continues.
            edit.commit();
            return;
        }
        // Store the OAuth 1 access token, if there is one.  This is only necessary if
        // you're still using OAuth 1.
        AccessTokenPair oauth1AccessToken = session.getAccessTokenPair();
        if (oauth1AccessToken != null) {
            SharedPreferences prefs = mContext.getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(ACCESS_KEY_NAME, oauth1AccessToken.key);
            edit.putString(ACCESS_SECRET_NAME, oauth1AccessToken.secret);
            edit.commit();
            return;
        }
    }

    private void clearKeys() {
        SharedPreferences prefs = mContext.getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }

    private AndroidAuthSession buildSession() {
        // The app key pair identifies this app to the SDK; saved user credentials are loaded onto
        // the session before DropboxAPI wraps it.
        AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
        AndroidAuthSession session = new AndroidAuthSession(appKeys);
        loadAuth(session);
        return session;
    }
}
