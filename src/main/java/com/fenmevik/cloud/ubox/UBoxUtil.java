/*
 * Connects the player to a cloud storage service through a login server and through broadcasts
 * exchanged with the service's companion app. Server calls build GET URLs from the format strings,
 * tag each request so a newer one cancels the pending one, and queue it on the shared Volley
 * queue. An id, an SSO key and a save time live in one SharedPreferences file. storeKeys writes
 * them, getKeys reads them and clearKeys wipes the file, and logout, the session check and the
 * broadcast receiver all go through these three.
 */
package com.fenmevik.cloud.ubox;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.AppVersion;
import com.fenmevik.statistics.StatisticRequest;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.CharsetStringRequest;
import com.fenmevik.volley.GsonRequest;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SocketFactory;

public class UBoxUtil {
    /**
     * Base endpoints; each *_FORM string is appended after one of them, so every form starts with
     * '?' and has %s slots that String.format fills in order.
     */
    public static final String GOM_API = "https://gom.solnezo.com/api/uboxlogin.php";
    public static final String GOM_ONEID_API = "https://gom.solnezo.com/api/uboxonelogin.php";
    public static final String FENMEVIK_REGIST_FORM = "?cmd=regist&user_no=%s&ret_type=JSON";
    public static final String LOGIN_FORM = "?cmd=login&user_id=%s&user_password=%s&ret_type=JSON";
    public static final String LOGIN_ONEID_FORM = "?cmd=login&user_id=%s&user_password=%s&ret_type=JSON";
    public static final String LOGOUT_FORM = "?cmd=logout&sso_key=%s&ret_type=JSON";
    public static final String SSO_CHECK_FORM = "?cmd=confirm&sso_key=%s&ret_type=JSON";
    public static final String SSO_CHECK_ONEID_FORM = "?cmd=confirm&one_id=%s&sso_key=%s&ret_type=JSON";
    
    /**
     * Tags passed to setTag and cancelAll; login, OneID login and registration share
     * REQUEST_LOGIN, so starting any of them cancels whichever is still pending.
     */
    public static final int REQUEST_LOGIN = 255;
    public static final int REQUEST_LOGOUT = 254;
    public static final int REQUEST_ISLINKED = 253;
    public static final int REQUEST_ISNOTLINKED = 252;
    public static final int REQUEST_LOGIN_EMAILID = 251;
    public static final int REQUEST_LOGIN_FAIL = 240;
    public static final int REQUEST_USER_INFO = 239;
    
    public static final int REQUEST_VERSION_INFO = 223;

    private static final String UBOX_APP = "lg.uplusbox";

    /**
     * Preference file and entry names shared by getKeys, storeKeys and clearKeys.
     */
    private static final String ACCOUNT_PREFS_NAME = "uplus_prefs";
    private static final String ACCESS_ID = "ACCESS_ID";
    private static final String ACCESS_SSO = "ACCESS_SSO";
    private static final String ACCESS_TIME = "ACCESS_TIME";
    
    public static final AppVersion min = AppVersion.parse("3.4.0 (0)");

    /**
     * Formats the id and password into the query as given. The listener receives the reply parsed
     * as UBoxSession, and nothing is stored here, so saving the returned key is up to the caller.
     */
    public static void requestLogin2(final Context context, final String id, final String password, final Response.Listener<UBoxSession> listener, final Response.ErrorListener errorListener) {
        AppContext.getRequestQueue().cancelAll(REQUEST_LOGIN);
        String url = GOM_API + String.format(LOGIN_FORM, id, password);
        // the password is masked in the log
        Logger.debug(TAG, GOM_API + String.format(LOGIN_FORM, id, "****"));
        GsonRequest<UBoxSession> request = new GsonRequest<UBoxSession>(Method.GET, url, UBoxSession.class, null,
                listener, errorListener);
        request.setTag(REQUEST_LOGIN);
        // 5000 ms timeout with 0 retries, so a slow server ends in the error listener after a
        // single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppContext.getRequestQueue().add(request);
    }

    /**
     * Same flow as requestLogin2 against the OneID endpoint; both form strings are identical, so
     * only the base URL differs.
     */
    public static void requestLoginOneId(final Context context, final String id, final String password, final Response.Listener<UBoxSession> listener, final Response.ErrorListener errorListener) {
        AppContext.getRequestQueue().cancelAll(REQUEST_LOGIN);
        String url = GOM_ONEID_API + String.format(LOGIN_ONEID_FORM, id, password);
        // the password is masked in the log
        Logger.debug(TAG, GOM_ONEID_API + String.format(LOGIN_ONEID_FORM, id, "****"));
        GsonRequest<UBoxSession> request = new GsonRequest<UBoxSession>(Method.GET, url, UBoxSession.class, null,
                listener, errorListener);
        request.setTag(REQUEST_LOGIN);
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppContext.getRequestQueue().add(request);
    }

    /**
     * Does nothing when no keys are stored. Otherwise the local keys are cleared before the
     * request is sent, so the app counts as logged out even if the server call fails. The response
     * is only logged and reported through StatisticRequest.
     */
    public static void requestLogout2(final Context context) {
        AppContext.getRequestQueue().cancelAll(REQUEST_LOGOUT);
        String[] keys = getKeys(context);
        if (keys != null) {
            clearKeys(context);
            String sso = keys[1];
            String url = GOM_API + String.format(LOGOUT_FORM, sso);
            Logger.debug(TAG, url);
            CharsetStringRequest request = new CharsetStringRequest(Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
            	            Logger.info(TAG, response);
                            StatisticRequest.sendStatistic("1", "3");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.error(TAG, error.getLocalizedMessage(), error);
                        }
                    });
            request.setTag(REQUEST_LOGOUT);
            request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppContext.getRequestQueue().add(request);
        }
    }
    
    /**
     * Revalidates the stored session only once at least 5 seconds have passed since the keys were
     * saved. With keys saved at t=1000 ms, a call at t=4000 ms (3000 ms later) does nothing, while
     * a call at t=7000 ms sends the check. A result code of 0 saves the same id and key again,
     * which refreshes the saved time. Any other code clears them, and network errors are only
     * logged and leave the keys in place.
     */
    public static void isLinked2(final Context context) {
        AppContext.getRequestQueue().cancelAll(REQUEST_ISLINKED);
        final String[] keys = getKeys(context);
        if (keys != null) {
            // keys[2] is the decimal text built by getKeys; a saved time of 0 makes the elapsed
            // time huge, so the check always runs.
            long then = Long.parseLong(keys[2]);
            long now = System.currentTimeMillis();
            long last = now - then;
            if (last >= 5000) {
                String id = keys[0];
                String sso = keys[1];
                String url = (Pattern.matches("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+", id.trim()) 
                        ? GOM_ONEID_API + String.format(SSO_CHECK_ONEID_FORM, id, sso)
                        : GOM_API + String.format(SSO_CHECK_FORM, sso));
                Logger.debug(TAG, url);
                GsonRequest<UBoxSession> request = new GsonRequest<UBoxSession>(Method.GET, url, UBoxSession.class, null,
                        new Response.Listener<UBoxSession>() {
                            @Override
                            public void onResponse(UBoxSession session) {
                                // storeKeys rewrites the save time, so the next check waits
                                // another 5 seconds counted from now.
                                if (session.getResult_code() == 0) {
                                    storeKeys(context, keys[0], keys[1]);
                                } else {
                                    Logger.info(TAG, "error : " + session.getResult_code() + " / " + session.getResult_msg());
                                    clearKeys(context);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.error(TAG, error.getLocalizedMessage(), error);
                            }
                        });
                request.setTag(REQUEST_ISLINKED);
                request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppContext.getRequestQueue().add(request);
            }
        }
    }

    /**
     * Registers the session's user number on the login server. It shares the REQUEST_LOGIN tag, so
     * it cancels a pending login, and a later login cancels it.
     */
    public static void requestResist2(UBoxSession session, final Response.Listener<UBoxSession> listener, final Response.ErrorListener errorListener) {
        AppContext.getRequestQueue().cancelAll(REQUEST_LOGIN);
        String url = GOM_API + String.format(FENMEVIK_REGIST_FORM, session.getUser_no());
        Logger.debug(TAG, url);
        GsonRequest<UBoxSession> request = new GsonRequest<UBoxSession>(Method.GET, url, UBoxSession.class, null,
                listener, errorListener);
        request.setTag(REQUEST_LOGIN);
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppContext.getRequestQueue().add(request);
    }

    /**
     * True when the package manager knows the companion app; getApplicationInfo throws for a
     * package that is not installed, and that is caught and gives false.
     */
    public static boolean requestHasUBOX() {
        boolean result = false;
        try {
            android.content.pm.ApplicationInfo applicationInfo = AppContext.getPackageManager().getApplicationInfo(UBOX_APP, PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Expects the app to be installed with a launcher entry, since getLaunchIntentForPackage
     * returns null otherwise.
     */
    public static void requestLaunchUBOX(Context context) {
        Intent i = AppContext.getPackageManager().getLaunchIntentForPackage(UBOX_APP);
        context.startActivity(i);
    }

    /**
     * Opens the store page for the companion app; FLAG_ACTIVITY_NEW_TASK lets this start from a
     * context that is not an Activity.
     */
    public static void requestInstallUBOX(Context context) {
        Intent went = new Intent(Intent.ACTION_VIEW);
        went.setData(Uri.parse("market://details?id=" + UBOX_APP));
        went.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(went);
    }

    /**
     * SharedPreferences에서 U+ Key을 가져오는 메소드이다.
     */
    public static String[] getKeys(Context context) {
        SharedPreferences settings = context.getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
        String id = settings.getString(ACCESS_ID, null);
        String sso = settings.getString(ACCESS_SSO, null);
        // The time is turned into text so that all three values fit in one String array; it is "0"
        // when no time was saved.
        String time = new Long(settings.getLong(ACCESS_TIME, 0)).toString();
        // Both the id and the key must be present; if either is missing the caller gets null
        // rather than a partial array.
        if (id == null || sso == null) {
            return null;
        }
        return new String[] { id, sso, time };
    }

    /**
     * SharedPreferences에 U+ Key을 저장하는 메소드이다.
     */
    public static void storeKeys(Context context, String id, String sso) {
        SharedPreferences settings = context.getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ACCESS_ID, id);
        editor.putString(ACCESS_SSO, sso);
        // Stamps the save time that isLinked2 measures its 5 second gap against.
        editor.putLong(ACCESS_TIME, System.currentTimeMillis());
        editor.commit();
    }

    public static void clearKeys(Context context) {
        SharedPreferences settings = context.getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every entry in the file, not only the three entries named above.
        editor.clear();
        editor.commit();
    }
    
    // UBOX SSO
    private static boolean isRequestLogin = false; 
    
    /**
     * Asks the companion app for its SSO login with a broadcast limited to its package. The
     * request carries this app's package name and a SHA-512 hex digest of that name with a fixed
     * suffix appended. The reply comes back asynchronously and is saved by uboxReceiver, once that
     * receiver has been registered through registUBoxBroadcast.
     */
    @SuppressLint("InlinedApi")
    public static void requestUpBoxSessionId(Context context) {
        try {
            String packageName = context.getPackageName();
            String encryptKey = CommonUtil.sha512Hex(packageName + "uplusbox252");

            Logger.debug("UpBoxAuthenticationReceiver", "requestUpBoxSessionId");

            Intent intent = new Intent("lg.uplusbox.intent.action.REQUEST_CRP_SSO_UBOXAUTH_INFO");
            intent.setPackage(UBOX_APP);
            intent.putExtra("extra_package_name", packageName);
            intent.putExtra("extra_encrypt_key", encryptKey);
            // FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12, so it is added only above
            // Honeycomb (API 11); without it the broadcast would not reach a stopped companion
            // app.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            context.sendBroadcast(intent);
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Broadcasts a version request to any receiver, not only the companion app; its reply action
     * is one of the two that registUBoxBroadcast listens for.
     */
    @SuppressLint("InlinedApi")
    public static void requestUpBoxVersion(Context context) {
        Intent intent = new Intent("lg.uplusbox.intent.action.EXTENAL_REQUEST_VERSION_INFO");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        context.sendBroadcast(intent);
    }
    
    /**
     * Results of the last getUBoxPkgNameNVerName call; they are null, 0 and null until it runs and
     * whenever the app is not found.
     */
    static String packageName;
    static int versionCode;
    static String versionName;
    /**
     * Walks every installed package looking for the companion app and copies its name and version
     * into the static fields. The fields are reset first, so a missing app leaves null, 0 and null
     * rather than stale values.
     */
    public static void getUBoxPkgNameNVerName(Context context) {
    	PackageManager pm = context.getPackageManager();
        packageName = null;
        versionCode = 0;
        versionName = null;

        List<PackageInfo> packs = pm.getInstalledPackages(0);
        try {
            for(PackageInfo p : packs) {
                if(p.packageName.equals(UBOX_APP)) {
                	packageName = p.packageName;
                    versionCode = p.versionCode;
                    versionName = p.versionName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    public static String getPackageName() {
		return packageName;
	}
	public static int getVersionCode() {
		return versionCode;
	}
	public static String getVersionName() {
		return versionName;
	}

	public static void gotoMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + UBOX_APP));
        context.startActivity(intent);
    }
	
	/**
	 * Registers one receiver for both reply actions. Pair each call with unregistUBoxBroadcast on
	 * the same receiver, since unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	public static void registUBoxBroadcast(Context context, BroadcastReceiver receiver) {
        Logger.info(TAG, "registUBoxBroadcast");
		IntentFilter ubifilter = new IntentFilter();
		ubifilter.addAction("lg.uplusbox.intent.action.RESPONSE_CRP_SSO_UBOXAUTH_INFO");
		ubifilter.addAction("lg.uplusbox.intent.action.EXTENAL_RESPONSE_VERSION_INFO");
		context.registerReceiver(receiver, ubifilter);
	}
	public static void unregistUBoxBroadcast(Context context, BroadcastReceiver receiver) {
        Logger.info(TAG, "unregistUBoxBroadcast");
		context.unregisterReceiver(receiver);
	}
	
	/**
	 * Builds an https Scheme on port 443 around GomSSLSocketFactory; any failure in creating the
	 * factory, checked or not, is rethrown unchanged through sneakyThrow.
	 */
	public static Scheme getMockedScheme() {
        SocketFactory sf;
        try {
            sf = new GomSSLSocketFactory();
        } catch (Throwable t) {
            // sneakyThrow itself throws, so this throw statement is never reached; it only marks
            // the branch as ending.
            throw UBoxUtil.<RuntimeException>sneakyThrow(t);
        }
        return new Scheme("https", sf, 443);		
	}

	// rethrows the original throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because T is erased, the cast does no check at run time, so a checked exception gets
		// through without a throws clause.
		throw (T) thrown;
	}
	
	private static final String TAG = "JAVA::UBoxUtil";

	/**
	 * Handles the two reply actions. A successful SSO reply saves the user id and key with
	 * storeKeys, which restarts the 5 second gap in isLinked2. A failed reply stores nothing and
	 * leaves existing keys in place. Version replies are only logged.
	 */
	static BroadcastReceiver uboxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String action;
            if(intent == null){
                Logger.debug("UpBoxBroadcastReceiver", "no message");
            } else {
                action = intent.getAction();
                Logger.debug("UpBoxBroadcastReceiver", "getAction : " + action);

                if("lg.uplusbox.intent.action.RESPONSE_CRP_SSO_UBOXAUTH_INFO".equals(action)){
                    // extra_result defaults to false, so a reply that lacks it stores nothing.
                    if(intent.getBooleanExtra("extra_result", false)){
                        String userid = intent.getStringExtra("extra_user_id");
                        String ssokey = intent.getStringExtra("extra_sso_key");
                        storeKeys(context, userid, ssokey);
                    }
                }else if("lg.uplusbox.intent.action.EXTENAL_RESPONSE_VERSION_INFO".equals(action)){
                    String server_recent_version = intent.getStringExtra("extra_server_recent_version"); 
                    String installed_current_version = intent.getStringExtra("extra_current_version");
                    Logger.debug("UpBoxBroadcastReceiver", "extra_server_recent_version : " + server_recent_version + "\n" 
                            + "extra_current_version : " + installed_current_version); 
                }
            }
        }
	};
}
