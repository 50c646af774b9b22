/*
 * Opens a folder browser in one of three modes chosen from the launch intent: moving a set of
 * files, given as a non-empty path array, or picking a subtitle for one file, either full-screen
 * or as a translucent popup. setupViews builds the layout for the mode, adds a FinderListView that
 * starts at the given folder or at the file's parent, and prepares a hidden progress overlay.
 * Listener objects bound to this activity handle list selection, button clicks and move progress.
 * finish closes the database helper taken in onCreate and returns any result intent with
 * RESULT_OK.
 */
package com.fenmevik.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnezo.common.dialog.FragmentDialogEditText;
import com.fenmevik.activities.uicontrol.FinderListView;
import com.fenmevik.filelist.adapter.FileMoveThread;
import com.fenmevik.filelist.adapter.MoveListener;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;

public class GFinderActivity extends AbBaseActivity
{
	private static final String TAG = "JAVA::GFinderActivity";
	
	String filePath = null;
	
	String[] filePathArray = null;
	
	/**
	 * Only consulted when no path array is given; true selects the popup subtitle mode.
	 */
	private boolean popupType = false;
	
	/**
	 * Applied only in popup mode. It defaults to SCREEN_ORIENTATION_SENSOR when the extra is
	 * missing, but stays 0 if there is no intent at all.
	 */
	private int orientation;
	
	PlayInfoDbHelper fileDatabaseHelper = null;
	
	SQLiteDatabase database = null;
	
	/**
	 * onBackPressed cancels this thread if it is running and then drops the reference.
	 */
	FileMoveThread explorer = null;
	
	/**
	 * When it is non-null at finish, it is returned to the caller with RESULT_OK; otherwise no
	 * result is set here.
	 */
	Intent resultIntent = null;
	
	private TextView finderTitle = null;
	
	private TextView pathView = null;
	
	private LinearLayout listLayout = null;
	
	FinderListView finderView = null;
	
	FinderMode mode = FinderMode.None;
	
	RelativeLayout progressLayout;
	
	TextView progressTitle;
	
	TextView progressFileName;
	
	TextView progressPercent;
	
	ProgressBar progressBar;
	
	ProgressBar deleteProgressBar;
	
	private Button moveCancelButton;
	
	int unusedCounter = 0;
	
	/**
	 * These listeners are created in field initializers, before onCreate runs, so they receive the
	 * activity before any view exists.
	 */
	private com.fenmevik.activities.uicontrol.FinderSelectListener listListener = new FinderSelectListener(this);
	
	private View.OnClickListener clickListener = new FinderButtonListener(this);
	
	MoveListener fileListListener = new FinderMoveListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		if (intent != null)
		{
			filePath = intent.getStringExtra(getString(StringResourceIds.KEY_FILE_PATH));
			filePathArray = intent.getStringArrayExtra(getString(StringResourceIds.KEY_FILE_PATH_ARRAY));
			popupType = intent.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_TYPE), false);
			orientation = intent.getIntExtra(getString(StringResourceIds.KEY_ORIENTATION_VALUE), ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		
		// The path array takes precedence over the single path. For example, an intent carrying
		// both a two-entry array and a filePath opens in explorer mode.
		if (filePathArray != null && filePathArray.length > 0)
		{
			mode = FinderMode.Explorer;
		} else if (filePath != null && filePath.length() > 0)
		{
			if(popupType) {
				mode = FinderMode.SubtitleFinderPopup;
			} else {
				mode = FinderMode.SubtitleFinder;
			}
		} else {
			finish();
		}
		
		// The helper is taken from the application context, and finish closes it only if it is
		// still open.
		fileDatabaseHelper = PlayInfoDbHelper.getInstance(getApplicationContext());
		database = fileDatabaseHelper.getDatabase();
		
		setupViews();
	}
	
	@Override
	public void finish()
	{
		if (fileDatabaseHelper != null)
		{
			if (fileDatabaseHelper.isOpen())
			{
				fileDatabaseHelper.close();
			}
		}
		database = null;
		
		if (resultIntent != null)
		{
			// setResult must come before super.finish for the result to reach the caller.
			setResult(RESULT_OK, resultIntent);
		}
		
		super.finish();
		overridePendingTransition(AnimResIds.slide_in_left, AnimResIds.slide_out_right);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options)
	{
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(AnimResIds.slide_in_right, AnimResIds.slide_out_left);
	}
	
	@Override
	public void onBackPressed()
	{
		
		// Only in explorer mode is a running move thread cancelled and the progress overlay hidden
		// before finishing. progressLayout must already exist, so setupViews must have run.
		if (mode == FinderMode.Explorer)
		{
			if (explorer != null)
			{
				if (explorer.isRunning())
				{
					explorer.cancel();
				}
				explorer = null;
			}
			if (progressLayout.getVisibility() == View.VISIBLE)
			{
				progressLayout.setVisibility(View.GONE);
			}
		}
		
		finish();
	}
	
	private void setupViews()
	{
		ActionBar actionBar = getSupportActionBar();
		String fingderPath ;
		
		if (mode == FinderMode.Explorer)
		{
			setContentView(LayoutResources.view_finder);
			pathView =(TextView) findViewById(ViewIds.txt_finder_path);
			// Explorer mode starts the list at filePath itself, while both subtitle modes start at
			// its parent folder.
			fingderPath = filePath;
			findViewById(ViewIds.txt_finder_move).setOnClickListener(clickListener);
			findViewById(ViewIds.txt_finder_new_folder).setOnClickListener(clickListener);
			findViewById(ViewIds.txt_finder_cancel).setOnClickListener(clickListener);
			findViewById(ViewIds.btn_subtitle_cancel).setVisibility(View.GONE);
		
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			
			TextView titleTextView = (TextView) LayoutInflater.from(this).inflate(LayoutResources.actionbar_title, null);
			titleTextView.setSelected(true);
			titleTextView.setText(StringResourceIds.TITLE_FINDER_EXPLORER);
			actionBar.setCustomView(titleTextView);
			
			LinearLayout buttonLayout = (LinearLayout) findViewById(ViewIds.ll_finder_button);
			Animation buttonAnimation = AnimationUtils.loadAnimation(this, AnimResIds.slide_in_bottom);
			buttonLayout.startAnimation(buttonAnimation);

		} else if(mode == FinderMode.SubtitleFinderPopup) {
			// setTheme comes before setContentView so that the translucent full-screen theme
			// applies to the views inflated next.
			setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			setContentView(LayoutResources.view_finder_popup_style);
			// Orientation is set only in popup mode, to the value passed in the intent.
			setRequestedOrientation(orientation);

			finderTitle = (TextView) findViewById(ViewIds.txt_finder_title);
			pathView =(TextView) findViewById(ViewIds.txt_finder_path);
			finderTitle.setText(StringResourceIds.TITLE_SUBTITLE_SELECT);
			
			fingderPath = CommonUtil.getParentPath(filePath);
			// The popup hides the three text buttons and relies on its own title view and on
			// btn_subtitle_cancel, with all action-bar content turned off.
			findViewById(ViewIds.txt_finder_move).setVisibility(View.GONE);
			findViewById(ViewIds.txt_finder_new_folder).setVisibility(View.GONE);
			findViewById(ViewIds.txt_finder_cancel).setVisibility(View.GONE);
			findViewById(ViewIds.btn_subtitle_cancel).setOnClickListener(clickListener);
			
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
		} else {
			setContentView(LayoutResources.view_finder);
			pathView =(TextView) findViewById(ViewIds.txt_finder_path);
			
			fingderPath = CommonUtil.getParentPath(filePath);
			findViewById(ViewIds.txt_finder_move).setVisibility(View.GONE);
			findViewById(ViewIds.txt_finder_new_folder).setVisibility(View.GONE);
			// In the full-screen subtitle mode, only the cancel text button stays active; move and
			// new folder are hidden.
			findViewById(ViewIds.txt_finder_cancel).setOnClickListener(clickListener);
			findViewById(ViewIds.btn_subtitle_cancel).setVisibility(View.GONE);
			
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			
			TextView titleTextView = (TextView) LayoutInflater.from(this).inflate(LayoutResources.actionbar_title, null);
			titleTextView.setSelected(true);
			titleTextView.setText(StringResourceIds.TITLE_SUBTITLE_SELECT);
			actionBar.setCustomView(titleTextView);
			
			LinearLayout buttonLayout = (LinearLayout) findViewById(ViewIds.ll_finder_button);
			Animation buttonAnimation = AnimationUtils.loadAnimation(this, AnimResIds.slide_in_bottom);
			buttonLayout.startAnimation(buttonAnimation);
		}
		

		listLayout = (LinearLayout) findViewById(ViewIds.ll_finder_list);
		// The list receives the application context, the start folder, the mode, the selection
		// listener and pathView.
		finderView = new FinderListView(getApplicationContext(), fingderPath, mode, listListener, pathView);
		
		listLayout.addView(finderView, new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT));
		
		
		
		// The overlay starts hidden and is given a FinderTouchBlocker as its touch listener.
		progressLayout = (RelativeLayout) findViewById(ViewIds.rl_progress);
		progressLayout.setVisibility(View.GONE);
		progressLayout.setOnTouchListener(new FinderTouchBlocker(this));
		
		progressTitle = (TextView) findViewById(ViewIds.txt_progress_title);
		progressFileName = (TextView) findViewById(ViewIds.txt_progress_filename);
		progressPercent = (TextView) findViewById(ViewIds.txt_progress_progress);
		progressBar = (ProgressBar) findViewById(ViewIds.progress_progress_file);
		deleteProgressBar = (ProgressBar) findViewById(ViewIds.progress_progress_file_delete);
		
		moveCancelButton = (Button) findViewById(ViewIds.btn_move_cancel);
		// The same FinderButtonListener instance handles every button wired in this method.
		moveCancelButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Asks for a folder name with an empty default and a MkdirDialogListener bound to this
	 * activity. The dialog is shown under the tag showMkdirDialog.
	 */
	final void showMkdirDialog()
	{
		String defaultString = "";
		FragmentDialogEditText dialog = FragmentDialogEditText.newInstance(
			new MkdirDialogListener(this),
			0,
			StringResourceIds.txt_new_folder,
			0,
			defaultString);
		dialog.setDismissable(false);
		dialog.show(getSupportFragmentManager(), "showMkdirDialog");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up runs the same path as back, so in explorer mode it also cancels a running
				// move before finishing.
				onBackPressed();
				retVal = true;
				break;
				
			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}
		return retVal;
	}
	
}
