/*
 * Lets the user pick a cloud target for the transfer items passed in the launching intent; all
 * service rows share UploadClickListener. The ubox row and its divider are shown only when the
 * stored country code is "kr", or when it is empty and the device language is Korean. For Google
 * Drive, an account chosen under GOOGLE_AUTH_REQUEST is saved and every item is queued with
 * TransferService before the screen closes. A failed recovery result reopens the chooser.
 */
package com.fenmevik.activities;

import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;

import java.util.ArrayList;

public class GUploadActivity extends AbBaseActivity {
  /**
   * 100 * 1024 * 1024 is computed in int, which fits, then widened: 104,857,600 bytes.
   */
  private static final long MAX_UPLOAD_SIZE = 100 * (1024 * 1024);

  private static final int GOOGLE_AUTH_REQUEST = 310;
  private static final int GOOGLE_RECOVERY_REQUEST = 320;
  private static final int UNUSED_REQUEST_CODE = 470;

  private LinearLayout uboxLayout;
  private TextView innerViewLine;

  /**
   * onActivityResult dereferences googleCredential for both Google request codes, so it must be set before
   * either result arrives.
   */
  com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential googleCredential = null;
  private View.OnClickListener clickListener = new UploadClickListener(this);
  Handler uploadHandler = new UploadHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.view_upload);
    // The result is used without a null check, so the activity theme must provide an action bar.
    ActionBar actionbar = getSupportActionBar();
    actionbar.setHomeButtonEnabled(true);
    actionbar.setDisplayHomeAsUpEnabled(true);
    actionbar.setDisplayShowCustomEnabled(true);
    actionbar.setDisplayShowTitleEnabled(false);
    LayoutInflater inflater = LayoutInflater.from(this);
    TextView title = (TextView) inflater.inflate(LayoutResources.actionbar_title, null);
    title.setSelected(true);
    title.setText(StringResourceIds.TITLE_UPLOAD_CLOUD);
    actionbar.setCustomView(title);
    initViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    AppContext.getDropboxUtil().onResume();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  private void initViews() {

    uboxLayout = (LinearLayout) findViewById(ViewIds.ll_upload_ubox);
    uboxLayout.setOnClickListener(clickListener);
    innerViewLine = (TextView) findViewById(ViewIds.innerview_line);

    findViewById(ViewIds.ll_upload_dropbox).setOnClickListener(clickListener);
    findViewById(ViewIds.ll_upload_google).setOnClickListener(clickListener);
    findViewById(ViewIds.ll_upload_onedrive).setOnClickListener(clickListener);


    // Outcomes: "kr" leaves both views as the layout defines them; "us" hides both; an empty code
    // with language "ko" hides them and then shows them again, so they stay visible.
    if (!PlayerSettings.getCountryCode(GUploadActivity.this).equalsIgnoreCase("kr")) {
      uboxLayout.setVisibility(View.GONE);
      innerViewLine.setVisibility(View.GONE);
      if (PlayerSettings.getCountryCode(GUploadActivity.this).equalsIgnoreCase("") && CommonUtil.getCurrentLanguage().equalsIgnoreCase("ko")) {
        uboxLayout.setVisibility(View.VISIBLE);
        innerViewLine.setVisibility(View.VISIBLE);
      }
    }

  }

  /* package */final void showUboxInstallDialog() {
    String text = getString(StringResourceIds.txt_ubox_not_support_upload) + getString(StringResourceIds.txt_ubox_not_support_upload_noapp);
    FragmentDialogConfirm d = FragmentDialogConfirm.newInstance(new UboxAppInstallDialogListener(GUploadActivity.this), 0, getString(StringResourceIds.dialog_common_title), text,
        StringResourceIds.dialog_cancel, StringResourceIds.txt_ubox_install);

    d.show(getSupportFragmentManager(), "");
  }

  /* package */final void showUboxLaunchDialog() {
    String text = getString(StringResourceIds.txt_ubox_not_support_upload) + getString(StringResourceIds.txt_ubox_not_support_upload_hasapp);
    FragmentDialogConfirm d = FragmentDialogConfirm.newInstance(new UboxLaunchDialogListener(GUploadActivity.this), 0, getString(StringResourceIds.dialog_common_title), text,
        StringResourceIds.dialog_cancel, StringResourceIds.txt_ubox_launch);
    d.show(getSupportFragmentManager(), "");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result carrying an account name completes the flow. That name is saved, set on
    // googleCredential, and every "Transfer_Item" from the launching intent is queued as a Google Drive upload
    // before closing. Any other result leaves this screen open.
    if (requestCode == GUploadActivity.GOOGLE_AUTH_REQUEST) {
      // successfully authorized

      if (resultCode == this.RESULT_OK && data != null && data.getExtras() != null) {
        String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (accountName != null) {
          PlayerSettings.setGdAccount(this, accountName);
          googleCredential.setSelectedAccountName(accountName);
          ArrayList<TransferItem> tItems = getIntent().getParcelableArrayListExtra("Transfer_Item");
          for (TransferItem item : tItems) {
            item.setCloudType(TransferItem.CloudType.GOOGLEDRIVE);
            TransferService.sendAddItem(GUploadActivity.this, item);
          }
          finish();
          return;
        }
      }
    } else if (requestCode == GUploadActivity.GOOGLE_RECOVERY_REQUEST) {
      // Only a non-OK recovery result restarts account selection; an OK one needs nothing further
      // here.
      if (resultCode != this.RESULT_OK) {
        // The chooser reuses GOOGLE_AUTH_REQUEST, so its answer flows into the branch above.
        startActivityForResult(googleCredential.newChooseAccountIntent(), GUploadActivity.GOOGLE_AUTH_REQUEST);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The action bar's home/up button behaves exactly like the back key.
        this.onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Closing slides to the right, mirroring the left-sliding transitions of the two
    // startActivityForResult overrides.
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
}
