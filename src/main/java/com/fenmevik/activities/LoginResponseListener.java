/*
 * Receives the UBoxSession from a login request and branches on its result code. Code 0 stores the
 * login id with the session's SSO key, sends a statistic and closes the login activity with
 * RESULT_OK. Code 9 and unlisted codes show a login failure, and 81001 shows a not-allowed dialog.
 * Code 70013 starts a registration request, and its RegisterResponseListener repeats the login
 * with the id and password given here.
 */
package com.fenmevik.activities;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.fenmevik.cloud.ubox.UBoxSession;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.statistics.StatisticRequest;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.ActivityResponseListener;

class LoginResponseListener extends ActivityResponseListener {
	final GUBoxLoginActivity activity;
	private String loginId;
	private String password;

	public LoginResponseListener(GUBoxLoginActivity paramLogin,
			String paramString1, String paramString2) {
		super();
		this.activity = paramLogin;
		this.loginId = paramString1;
		this.password = paramString2;
	}

    public void onResponse(Object paramObject) {
        // The response is cast without a check, so the request must deliver a UBoxSession.
        handleSession((UBoxSession) paramObject);
    }

    public void handleSession(UBoxSession uBoxSession) {
		// sso key가 정상이면..
		if (uBoxSession.getResult_code() == 0) {
			this.activity.hideProgress();
            Logger.info("JAVA::GUBoxLoginActivity", "sso_key received");
			UBoxUtil.storeKeys(this.activity, this.loginId, uBoxSession.getSso_key());

			StatisticRequest.sendStatistic("1", "1");
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		} else if (9 == uBoxSession.getResult_code()) {
			this.activity.hideProgress();
            Logger.info("JAVA::GUBoxLoginActivity", "error : " + uBoxSession.getResult_code() + " / " + uBoxSession.getResult_msg());
			this.activity.showLoginFailed();
		} else if (70013 == uBoxSession.getResult_code()) {
			// 가입이 안되어있다면,
            Logger.info("JAVA::GUBoxLoginActivity", "not regist : " + uBoxSession.getResult_msg());
			// Progress stays visible here because the registration and the repeated login are
			// still pending; their listeners hide it.
			RegisterResponseListener listener = new RegisterResponseListener(
					activity, loginId, password);
			UBoxUtil.requestResist2(uBoxSession, listener, listener);
		} else if (81001 == uBoxSession.getResult_code()) {
			this.activity.hideProgress();
            Logger.info("JAVA::GUBoxLoginActivity", "error : " + uBoxSession.getResult_msg());
			this.activity.showUboxNotAllowDialog();
		} else {
			this.activity.hideProgress();
            Logger.info("JAVA::GUBoxLoginActivity", "error : " + uBoxSession.getResult_code() + " / " + uBoxSession.getResult_msg());
			this.activity.showLoginFailed(uBoxSession.getResult_msg());
		}
	}

    /**
     * Any Volley failure ends with the progress hidden and the generic failure message, whatever
     * the cause.
     */
    public void onErrorResponse(VolleyError paramVolleyError) {
        this.activity.hideProgress();
        Logger.error("JAVA::GUBoxLoginActivity", "error : login failed");
        Logger.error("JAVA::GUBoxLoginActivity", paramVolleyError.getLocalizedMessage(), paramVolleyError);
        this.activity.showLoginFailed();
    }
}
