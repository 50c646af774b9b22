/*
 * Builds the FTP login screen. onCreateView inflates the layout, reads the encoding label and
 * value arrays, fills the server, port, mode, user, password and encoding fields from
 * PlayerSettings, and shows saved sites from GlobalDataStore in an FTPServerListView. List clicks,
 * long clicks and button clicks go to separate listener objects that receive this fragment and
 * call back into its package-visible members, such as siteData, connect, showLongClickMenu and
 * confirmDelete. The rename, create and delete dialogs report to confirmListener with a request
 * code and the site as payload, while the long-click chooser reports to chooserListener. connect
 * shows the activity's loading indicator and starts FtpLoginTask with siteData and the given
 * alias.
 */
package com.fenmevik.activities.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.common.data.FTPSiteData;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.streaming.ftp.list.FTPServerListAdapter;
import com.fenmevik.streaming.ftp.list.FTPServerListView;

import java.util.ArrayList;

/**
 * FTP 로그인 화면
 */
public class GFTPLoginFragment extends AbsActionModeFragmentCompat {
	/**
	 * The site currently being connected. A list click or the connect button replaces it, and
	 * connect() hands it to FtpLoginTask.
	 */
	FTPSiteData siteData;
	private static final int REQUEST_100 = 100;
	private static final int REQUEST_101 = 101;
	private static final int REQUEST_102 = 102;
	private static final int REQUEST_103 = 103;
	/**
	 * These codes tag each dialog so the shared callback can tell which one answered: create,
	 * rename and delete go to confirmListener, and the long-click chooser goes to chooserListener.
	 */
	private static final int REQUEST_CREATE = 200;
	private static final int REQUEST_RENAME = 201;
	private static final int REQUEST_300 = 300;
	private static final int REQUEST_CHOOSER_LONG_CLICK = 301;
	private static final int REQUEST_DELETE = 104;
	/**
	 * Both arrays are filled in onCreateView from two resource arrays, and encodingText shows the
	 * entry of encodingNames at the saved encoding index.
	 */
	String[] encodingNames;
	String[] encodingValues;
	EditText serverEdit;
	EditText portEdit;
	RadioButton activeRadio;
	private RadioButton passiveRadio;
	EditText userIdEdit;
	EditText passwordEdit;
	TextView encodingText;
    private LinearLayout recentLayout;
	private FTPServerListView serverList;

	/**
	 * Putting the name "ftplogin" in the arguments bundle keeps it with the fragment when the
	 * framework re-creates the fragment.
	 */
	public GFTPLoginFragment() {
		super();
		Bundle arguments = new Bundle();
		arguments.putString("name", "ftplogin");
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// contentView is the base-class field that later lookups search, and it is inflated
		// unattached because the container attaches the view this method returns.
		contentView = inflater.inflate(LayoutResources.fragment_ftp_login, container, false);

		// The arrays must be loaded before attachCloseListener runs, because that method indexes
		// encodingNames with the saved encoding index.
		encodingNames = getResources().getStringArray(ArrayResIds.array_ftp_encoding);
		encodingValues = getResources().getStringArray(ArrayResIds.array_ftp_encoding_values);
		// 입력 뷰 및 서버 목록 설정
		attachCloseListener();
		// 최근 접속 서버 목록 갱신
		findCloseButton();

		return contentView;
	}

	// 콘트롤러 뷰 설정
	private void attachCloseListener() {
		serverEdit = (EditText)contentView.findViewById(ViewIds.edit_ftp_server);
		portEdit = (EditText)contentView.findViewById(ViewIds.edit_ftp_port);
		activeRadio = (RadioButton)contentView.findViewById(ViewIds.radio_active);
		passiveRadio = (RadioButton)contentView.findViewById(ViewIds.radio_passive);
		userIdEdit = (EditText)contentView.findViewById(ViewIds.edit_ftp_userid);
		passwordEdit = (EditText)contentView.findViewById(ViewIds.edit_ftp_password);
		encodingText = (TextView)contentView.findViewById(ViewIds.txt_ftp_encoding);
        recentLayout = (LinearLayout)contentView.findViewById(ViewIds.ll_ftp_connect_recent_list);

		// The list is built in code and inserted at index 0, so it comes before any children the
		// layout already declares in that container.
		serverList = new FTPServerListView(context);
		serverList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		serverList.setOnItemClickListener(itemClickListener);
		serverList.setOnItemLongClickListener(longClickListener);
		ViewGroup listParent = (ViewGroup) contentView.findViewById(ViewIds.ll_ftp_list_recent);
		((ViewGroup) listParent).addView(serverList, 0);
		// This sets the initial visibility from the stored site count, and findCloseButton
		// recomputes it afterwards from the list's own count.
		if (GlobalDataStore.getInstance(context).getFtpSiteCount() > 0) {
            recentLayout.setVisibility(View.VISIBLE);
		} else {
            recentLayout.setVisibility(View.GONE);
        }


        // The fields are prefilled from the settings last saved, so a returning user can connect
        // again without retyping.
        serverEdit.setText(PlayerSettings.getFtpSiteUrl(context));
		portEdit.setText(String.valueOf(PlayerSettings.getFtpSitePort(context)));
		// A stored mode of 0 selects passive, and any other value selects active.
		if (PlayerSettings.getFtpActiveMode(context) == 0) {
			passiveRadio.setChecked(true);
		} else {
			activeRadio.setChecked(true);
		}
		userIdEdit.setText(PlayerSettings.getFtpId(context));
		passwordEdit.setText(PlayerSettings.getFtpPw(context));
		// The saved index must lie inside encodingNames, or the array access throws
		// ArrayIndexOutOfBoundsException.
		encodingText.setText(encodingNames[PlayerSettings.getFtpEncodingIndex(context)]);
		// The encoding button and the connect button share one listener, which tells them apart by
		// the clicked view.
		contentView.findViewById(ViewIds.ibtn_ftp_encoding).setOnClickListener(clickListener);
		contentView.findViewById(ViewIds.btn_ftp_connect).setOnClickListener(clickListener);
	}

	/**
	 * Ftp 서버 목록에서 롱클릭 처리 리스너
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new FtpSiteLongClickListener(this);

	/**
	 * FTP 서버 목록 아이템 클릭 이벤트 리스너
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FtpSiteItemClickListener(this);

	/**
	 * 클릭 리스너 - 인코딩 선택 및 접속
	 */
	private View.OnClickListener clickListener = new FtpLoginClickListener(this);

	/**
	 * 실질적 FTP 서버에 접속하는 함수
	 */
	void connect(String alias){
	    // When the fragment is detached, getActivity returns null and the loading indicator is
	    // skipped, but the task is still created and run.
	    if (getActivity() != null)
        {
            ((AbBaseActivity)getActivity()).showLoading();
        }
		// The task takes the siteData current at this moment, so the caller must set siteData
		// before calling connect, and the alias is passed as the execute parameter.
		FtpLoginTask task = new FtpLoginTask(this, siteData);
		task.execute(alias);
	}

	@Override
	public void onResume() {
		showKeyboard();
        super.onResume();
	}

	@Override
	public void navigateBack() {
        (((AbBaseActivity)getActivity())).hideLoading();
        getActivity().onBackPressed();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void onDestroy() {
		// The base class's cancel handling runs with a null dialog before the fragment is
		// destroyed.
		super.onCancel(null);
		super.onDestroy();
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// A menu key that is not flagged canceled is consumed here, and every other key is
		// forwarded to the activity's onKeyUp.
		if (((event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED)) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		}
		return getActivity().onKeyUp(keyCode, event);
	}

	@Override
	public View.OnClickListener getCloseButtonListener() {
		// Returning null means this fragment supplies no close-button handler.
		return null;
	}

	/**
	 * 서버 주소가 입력 되었는지를 파악
	 */
	final boolean bindListeners() {
		// Returns true only when the server field has text other than whitespace; for example "  "
		// gives false and " a " gives true.
		String serverUrl = serverEdit.getText().toString();
		return !isBlank(serverUrl);
	}

	/**
	 * 빈 스트링 여부 리턴
	 */
	private boolean isBlank(String source) {
		// The text is trimmed before the comparison, so whitespace-only input counts as blank, as
		// does null.
		if (source == null || "".equals(source.trim())) {
			return true;

		} else {
			return false;
		}
	}

	/**
	 * 이름 변경 다이얼로그 팝업
	 */
	protected void showRenameDialog(FTPSiteData siteData) {
		// The dialog is prefilled with the site's current path, carries the site as payload so the
		// callback knows which entry to rename, and cannot be dismissed.
		FragmentDialogEditText nameDialog = FragmentDialogEditText.newInstance(confirmListener, REQUEST_RENAME, StringResourceIds.txt_ftp_title_rename, StringResourceIds.txt_ftp_enter_name, siteData.getPath());
		nameDialog.setPayload(siteData);
		nameDialog.setDismissable(false);
		nameDialog.show(getFragmentManager(), "DIALOG_EDITTEXT_SERVER_RENAME");
	}

	/**
	 * 등록 > 이름 입력 다이얼로그 팝업
	 */
	protected void showCreateDialog(FTPSiteData siteData) {
		// The suggested name is "FTP" followed by the default name from settings; a setting of
		// "2", for example, gives "FTP2".
		FragmentDialogEditText nameDialog = FragmentDialogEditText.newInstance(confirmListener, REQUEST_CREATE, StringResourceIds.txt_ftp_title_setname, StringResourceIds.txt_ftp_enter_name, "FTP" + PlayerSettings.getFtpDefaultName(context));
		nameDialog.setPayload(siteData);
		nameDialog.setDismissable(false);
		nameDialog.show(getFragmentManager(), "DIALOG_EDITTEXT_SERVER_CREATE");
	}

	/**
	 * Ftp 서버 뷰 새로 고침
	 */
	final void findCloseButton() {
		// The list is cleared first so that a repeated refresh does not add the stored sites
		// twice, and the recent section stays hidden while the list is empty.
		serverList.clearSites();
		ArrayList<FTPSiteData> sites = GlobalDataStore.getInstance(context).getFtpSites();

		serverList.addSites(sites);
		if (serverList.getCount() > 0) {
			recentLayout.setVisibility(View.VISIBLE);
		} else {
			recentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 롱클릭 메뉴 팝업
	 */
	void showLongClickMenu(FTPSiteData ftpData) {
		// A null site is ignored; otherwise the chooser is titled with the site's path and offers
		// the items of array_longclick_bridge.
		if (null != ftpData) {
			FragmentDialogChooser longClickDialog = FragmentDialogChooser.newInstance(chooserListener, REQUEST_CHOOSER_LONG_CLICK, ftpData.getPath(), ArrayResIds.array_longclick_bridge, null);
			longClickDialog.show(getFragmentManager(), "DIALOG_CHOOSER_LONG_CLICK");
		}
	}

	@Override
	public boolean onCreateActionMenu(android.support.v7.view.ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public void onActionModeFinished(android.support.v7.view.ActionMode mode) {

	}

	@Override
	public boolean onPrepareActionMenu(android.support.v7.view.ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemSelected(android.support.v7.view.ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onButtonClicked(int id) {

	}

	/**
	 * 개별 삭제 메시지
	 */
	void confirmDelete(FTPSiteData siteData) {
		if (siteData != null) {
			// The path is quoted and wrapped in a font-color tag before it is substituted into the
			// message format; a path of home becomes <font color='#F5565B'>"home"</font>.
			String name = "<font color='#F5565B'>" + "\"" + siteData.getPath() + "\"" + "</font>";
			String message = String.format(getString(StringResourceIds.txt_cloud_delete_msg_single), name);

			// The site goes along as payload so the callback deletes the entry that was confirmed.
			FragmentDialogConfirm confirmDlg = FragmentDialogConfirm.newInstance(confirmListener, REQUEST_DELETE, getString(StringResourceIds.txt_delete), message);
			confirmDlg.setPayload(siteData);
			confirmDlg.show(getFragmentManager(), "DIALOG_CONFIRM_SERVER_DELETE");
		}
	}

	/**
	 * These listeners are built as field initializers and receive this fragment during
	 * construction, before onCreateView has assigned any views.
	 */
	ChooserCallback confirmListener = new FtpLoginDialogListener(this);

	SubtitleDownloadListener chooserListener = new FtpLoginChooserListener(this);

}
