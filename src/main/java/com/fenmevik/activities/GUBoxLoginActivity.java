/*
 * Login screen with ID and password fields; its close, login, sign-up, find-ID and find-password
 * controls all share one click listener. Package-private helpers toggle a progress overlay and
 * open confirmation dialogs for a changed account, a service that is not allowed, or a failed
 * login. A child activity started with LOGIN_REQUEST_CODE that returns RESULT_OK closes this
 * screen as well. Starting a child slides the new screen in from the right, and finishing slides
 * back the other way.
 */
package com.fenmevik.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

public class GUBoxLoginActivity extends FragmentActivity {
  private static final String TAG = "JAVA::GUBoxLoginActivity";
  private static final String JOIN_URL = "https://portal.example/api/dasWebApi.php?cmd=join";
  private static final String FIND_ID_URL = "https://portal.example/api/dasWebApi.php?cmd=findid";
  private static final String RESET_PW_URL = "https://portal.example/api/dasWebApi.php?cmd=resetpw";

  /**
   * Only a RESULT_OK returned under this code finishes the screen in onActivityResult; other
   * results leave it open.
   */
  private static final int LOGIN_REQUEST_CODE = 16;
  EditText idEdit;
  EditText pwEdit;
  private View.OnClickListener clickListener = new GUBoxLoginClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.activity_uboxlogin);

    bindViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
      finish();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Before teardown, cancels pending requests on the app-wide queue that carry the tag 255.
    AppContext.getRequestQueue().cancelAll(255);
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
    // Applied after super.finish, so closing slides out to the right; both startActivityForResult
    // overrides use the opposite pair.
    overridePendingTransition(AnimResIds.slide_in_left, AnimResIds.slide_out_right);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode);
    overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
  }

  @TargetApi(16)
  @Override
  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    super.startActivityForResult(intent, requestCode, options);
    overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  private void bindViews() {
    idEdit = (EditText) findViewById(ViewIds.edit_login_id);
    pwEdit = (EditText) findViewById(ViewIds.edit_login_pwd);

    findViewById(ViewIds.iv_login_close).setOnClickListener(clickListener);
    findViewById(ViewIds.btn_login).setOnClickListener(clickListener);
    findViewById(ViewIds.txt_login_subitem_sign_up).setOnClickListener(clickListener);
    findViewById(ViewIds.txt_login_subitem_find_id).setOnClickListener(clickListener);
    findViewById(ViewIds.txt_login_subitem_find_pwd).setOnClickListener(clickListener);
  }

  /* package */final void showProgress() {
    findViewById(ViewIds.progress_popup).setVisibility(View.VISIBLE);
  }

  /* package */final void hideProgress() {
    findViewById(ViewIds.progress_popup).setVisibility(View.GONE);
  }

  /* package */final void showUboxChangedDialog() {
    FragmentDialogConfirm d = FragmentDialogConfirm.newInstance(null, 0, 0,
        StringResourceIds.txt_login_ubox_changed_oneid, 0, StringResourceIds.dialog_ok);
    d.show(getSupportFragmentManager(), "");
  }

  /* package */final void showUboxNotAllowDialog() {
    // The positive button reads launch when UBoxUtil.requestHasUBOX() is true and install
    // otherwise; UBoxServiceDialogListener receives the choice.
    FragmentDialogConfirm d = FragmentDialogConfirm.newInstance(new UBoxServiceDialogListener(GUBoxLoginActivity.this), 0, 0,
        StringResourceIds.txt_login_ubox_not_allow_service, StringResourceIds.dialog_cancel, UBoxUtil.requestHasUBOX() ? StringResourceIds.txt_ubox_launch : StringResourceIds.txt_ubox_install);
    d.show(getSupportFragmentManager(), "");
  }

  /* package */final void showLoginFailed() {
    showLoginFailed(null);
  }

  /* package */final void showLoginFailed(String result) {
    // A non-null detail is appended after a blank line; with null, only the base failure message
    // is shown.
    String text = getString(StringResourceIds.txt_login_ubox_fail);
    if (result != null) {
      text += "\n\n" + result;
    }
    FragmentDialogConfirm d = FragmentDialogConfirm.newInstance(null, 0, null, text, 0, StringResourceIds.dialog_ok);
    d.show(getSupportFragmentManager(), "");
  }

}
