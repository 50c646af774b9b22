/*
 * Handles the reply to the registration request that is made when login reports an unregistered
 * account. On result code 0 it repeats the login with requestLogin2, passing a new
 * LoginResponseListener the same id and password, so the login result path runs again. Any other
 * code, or a Volley error, hides the progress and shows the generic login failure.
 */
package com.fenmevik.activities;

import com.android.volley.VolleyError;
import com.fenmevik.cloud.ubox.UBoxSession;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.ActivityResponseListener;

class RegisterResponseListener extends ActivityResponseListener {
	final GUBoxLoginActivity activity;
	private String loginId;
	private String password;

	public RegisterResponseListener(GUBoxLoginActivity paramLogin,
			String paramString1, String paramString2) {
		super();
		this.activity = paramLogin;
		this.loginId = paramString1;
		this.password = paramString2;
	}

	public void onResponse(Object paramObject) {
		handleRegisterSession((UBoxSession) paramObject);
	}

	public void handleRegisterSession(UBoxSession paramUBoxSession) {
		// Progress stays shown on success because the repeated login now owns hiding it.
		if (paramUBoxSession.getResult_code() == 0) {
			// 그대로 다시 login session을 시도한다.
			LoginResponseListener loginListener = new LoginResponseListener(
					activity, loginId, password);
			UBoxUtil.requestLogin2(activity, loginId, this.password,
					loginListener, loginListener);
		} else {
			this.activity.hideProgress();
			Logger.info("JAVA::GUBoxLoginActivity", "error : "
					+ paramUBoxSession.getResult_code() + " / "
					+ paramUBoxSession.getResult_msg());
			this.activity.showLoginFailed();
		}
	}

    public void onErrorResponse(VolleyError paramVolleyError) {
        this.activity.hideProgress();
        Logger.info("JAVA::GUBoxLoginActivity", "error : requestResist fail");
        Logger.error("JAVA::GUBoxLoginActivity", paramVolleyError.getLocalizedMessage(), paramVolleyError);
        this.activity.showLoginFailed();
    }
}
