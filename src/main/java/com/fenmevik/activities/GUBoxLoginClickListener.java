/*
 * Handles clicks on the login screen of the hosting GUBoxLoginActivity. The login button checks
 * connectivity and reads the id and password fields. When both are non-empty it shows progress and
 * sends one of two login requests. An email-shaped id is sent with a SHA-512/Base64, URL-encoded
 * password; any other id is sent with an MD5 hex password. Both requests report to a
 * LoginResponseListener, which hides the progress. Close goes back, and the sign-up and
 * find-id/password links open GUBoxWebActivity on an account page with request code 16.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

import java.net.URLEncoder;
import java.util.regex.Pattern;

class GUBoxLoginClickListener implements View.OnClickListener {
	final GUBoxLoginActivity activity;

	GUBoxLoginClickListener(GUBoxLoginActivity paramLogin) {
		this.activity = paramLogin;
	}

	public void onClick(View paramView) {
		if (paramView.getId() == ViewIds.btn_login) {
			boolean bool = CommonUtil.isNetworkConnected(this.activity);
			if (!bool) {
				Toast.makeText(this.activity,
						StringResourceIds.txt_network_not_seamless,
						Toast.LENGTH_SHORT).show();

				return;
			}

			String email = this.activity.idEdit.getText()
					.toString();
			String password = this.activity.pwEdit.getText()
					.toString();
			// An empty id or password does nothing at all: no toast, no progress and no request.
			if ((email != null) && (email.length() != 0)
					&& (password != null) && (password.length() != 0)) {
				// regex용 패턴 컴파일
				Pattern pattern = Pattern
						.compile("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+");

				if (pattern.matcher(email.trim()).matches()) {
					email = email.trim();
					// 원아이디(이메일)라면
					this.activity.showProgress();
					// The listener keeps the raw, unhashed password, which it passes on if a
					// registration and second login are needed.
					LoginResponseListener listener = new LoginResponseListener(
							activity, email, password);
					try {
						// Hashing comes before URL encoding because Base64 output can contain '+',
						// '/' and '=', which must be escaped in the request.
						password = CommonUtil.sha512Base64(password);
						// URL인코딩도 해줘야 한다.
						password = URLEncoder.encode(password, "UTF-8");
						UBoxUtil.requestLoginOneId(activity, email, password,
								listener, listener);
					} catch (Exception e) {
						Logger.error("JAVA::GUBoxLoginActivity",
								e.getMessage(), e);
					}
				} else {
					// 이메일 형식이 아니라면
					this.activity.showProgress();
					LoginResponseListener listener = new LoginResponseListener(
							activity, email, password);
					// Ids that are not email-shaped keep their original spacing and send the
					// password as an MD5 hex digest instead.
					UBoxUtil.requestLogin2(activity, email,
							CommonUtil.md5HexOfString(password), listener,
							listener);
				}
			}
		} else if (paramView.getId() == ViewIds.iv_login_close) {
			activity.onBackPressed();
		} else if (paramView.getId() == ViewIds.txt_login_subitem_sign_up) {
			// 회원가입을 누른다.
			Intent intent = new Intent(activity, GUBoxWebActivity.class);
			intent.putExtra("URL",
					"https://account.example/api/dasWebApi.php?cmd=join");
			this.activity.startActivityForResult(intent, 16);
		} else if (paramView.getId() == ViewIds.txt_login_subitem_find_id) {
			// 아이디 찾기를 누른다.
			Intent intent = new Intent(activity, GUBoxWebActivity.class);
			intent.putExtra("URL",
					"https://account.example/api/dasWebApi.php?cmd=findid");
			this.activity.startActivityForResult(intent, 16);
		} else if (paramView.getId() == ViewIds.txt_login_subitem_find_pwd) {
			// 비밀번호 찾기를 누른다.
			Intent intent = new Intent(activity, GUBoxWebActivity.class);
			intent.putExtra("URL",
					"https://account.example/api/dasWebApi.php?cmd=resetpw");
			this.activity.startActivityForResult(intent, 16);
		}
	}
}
