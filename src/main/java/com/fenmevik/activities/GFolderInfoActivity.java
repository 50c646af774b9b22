/*
 * Shows one folder's name, file count and total size, read from the play-info database by an
 * integer index passed in the launching intent, and offers a rename dialog. onCreate rejects a
 * missing intent or a negative index, opens the shared database helper and then calls init. init
 * binds the views before loading the data, so loadFolderInfo finds its TextViews assigned. Taps on
 * the name row and rename button go to FolderInfoClickListener, the back button to
 * FolderInfoBackListener, and the rename dialog's answer to RenameDialogListener. Each of these
 * receives this activity. finish closes the helper before leaving.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.common.dialog.FragmentDialogEditText;
import com.fenmevik.filelist.dao.FolderInfo;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;

public class GFolderInfoActivity extends FragmentActivity {
	private static final String TAG = "JAVA:" + GFolderInfoActivity.class.getSimpleName();

	private LinearLayout nameLayout;
	private TextView nameText;
	private TextView infoText;
	private TextView sizeText;
	private ImageButton renameButton;

	/**
	 * -1 marks "no folder": onCreate finishes for this default and for any other negative value.
	 */
	private int fileIndex = -1;

	FolderInfo folderInfo = null;
	private PlayInfoDbHelper dbHelper = null;
	SQLiteDatabase database = null;
	private Intent resultIntent = null;
	
	private View.OnClickListener clickListener = new FolderInfoClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent == null) { finish(); return; }
		
		// The index is read under the key string named for a file path; when that extra is absent
		// the -1 default ends the activity on the next line.
		fileIndex = intent.getIntExtra(getString(StringResourceIds.KEY_FILE_PATH), -1);
		if (fileIndex < 0) { finish(); return; }
		
		// The theme is applied before setContentView so the inflated layout uses the translucent,
		// title-less style.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		
		setContentView(LayoutResources.view_folder_info);

		dbHelper = PlayInfoDbHelper.getInstance(getApplicationContext());
		database = dbHelper.getDatabase();
		
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		// The helper is closed only when it is still open, and the field is nulled to drop the
		// reference to the closed handle.
		if (dbHelper != null && dbHelper.isOpen()) dbHelper.close();
		database = null;
		
		if (resultIntent != null) setResult(RESULT_OK, resultIntent);
		
		super.finish();
	}

	private void initViews() {
		nameLayout = (LinearLayout) findViewById(ViewIds.ll_folderinfo_name);
		nameText = (TextView) findViewById(ViewIds.txt_folderinfo_name);
		infoText = (TextView) findViewById(ViewIds.txt_folderinfo_info);
		sizeText = (TextView) findViewById(ViewIds.txt_folderinfo_size);
		renameButton = (ImageButton) findViewById(ViewIds.btn_folderinfo_rename);

		nameLayout.setOnClickListener(clickListener);
		renameButton.setOnClickListener(clickListener);
		
		
		View backView = findViewById(ViewIds.buttonPositive);
		backView.setOnClickListener(new FolderInfoBackListener(this));
	}

	/**
	 * Load the folder info from DB
	 */
	final void loadFolderInfo() {
		// If the lookup returns null, the getName call throws inside the try and the views keep
		// their layout text; any other failure while filling them is printed the same way.
		folderInfo = DbUtil.getDirectoryInfo(database, fileIndex);
		try {
			nameText.setText(folderInfo.getName());
			// The count is concatenated in front of the localized suffix, e.g. 12 files and a
			// suffix of " files" show "12 files".
			infoText.setText(folderInfo.getNumOfFiles() + getString(StringResourceIds.txt_numfile));
			sizeText.setText(CommonUtil.formatFileSize(folderInfo.getTotalSize()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		initViews();
		loadFolderInfo();
	}

	/**
	 * Show the rename dialog
	 */
	final void showRenameDialog() {
		// The dialog is pre-filled with the current folder name, so folderInfo must already hold a
		// loaded record; it is marked not dismissable before being shown.
		FragmentDialogEditText renameDlg = FragmentDialogEditText
				.newInstance(new RenameDialogListener(this), 
						0, StringResourceIds.txt_new_folder, 0, folderInfo.getName());
		renameDlg.setDismissable(false);
		renameDlg.show(getSupportFragmentManager(), "showRenameDialog");
	}
}
