/*
 * Runs file uploads and downloads as an Android service. On first creation it marks stale
 * in-progress rows as ERROR, creates the Wi-Fi and wake locks that it hands to a
 * TransferManagerThread working on the shared database, connects the media scanner and registers
 * receivers. Commands arrive as local broadcasts, which TransferReceiver turns into calls to
 * addItem, cancelItem, deleteItems and broadcastItemList; other code issues them through the
 * static send* helpers. Results leave as state, size and item-list broadcasts and as a single
 * notification. The static running flag limits setup to one instance until onDestroy clears it.
 */
package com.fenmevik.transfer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferItem.TransferState;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.transfer.listener.TransferListener;
import com.fenmevik.transfer.worker.TransferManagerThread;
import com.fenmevik.transfer.worker.TransferThread;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.GWifiMonitor;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.ProgressCallback;

import java.util.ArrayList;

/**
 * 파일 전송(업로드, 다운로드)을 담당하는 서비스
 */
public class TransferService extends Service {

	private final static String TAG = "Service::TransferService";

	/** 서비스 상태 변경 브로드 캐스트 메시지 */
	public static final String ACTION_STATE_CHANGE = "com.fenmevik.transfer.Transfer_State_Change";

	/** 서비스 크기 정보 변경 브로드 캐스트 메시지 */
	public static final String ACTION_SIZE_CHANGE = "com.fenmevik.transfer.Transfer_Size_change";

	/** 전송 서비스를 종료시키는 명령 */
	public static final String ACTION_SERVICE_FINISH = "com.fenmevik.transfer.Transfer_Service_Finish";

	/** 진행중인 전송이 없을 때 전송 서비스를 종료시키는 명령 */
	public static final String ACTION_SERVICE_FINISH_HAS_NO_TRANSFER = "com.fenmevik.transfer.Transfer_Service_Finish_Has_No_Transfer";

	/** 전송 목록에 아이템을 추가하는 명령 */
	public static final String ACTION_ADD_ITEM = "com.fenmevik.transfer.Transfer_Add_Item";

	/** 전송 목록을 요청하는 명령 */
	public static final String ACTION_REQUEST_ITEM = "com.fenmevik.transfer.Transfer_Request_Item";

	/** 전송 목록을 수신하는 명령 */
	public static final String ACTION_GET_ITEM = "com.fenmevik.transfer.Transfer_Get_Item";

	/** 전송중인 파일을 취소하는 명령 */
	public static final String ACTION_CANCEL_ITEM = "com.fenmevik.transfer.Transfer_Cancel_Item";

	/** 전송 항목(들)을 삭제하는 명령 */
	public static final String ACTION_DELETE_ITEM = "com.fenmevik.transfer.Transfer_Delete_Item";

	/** 전송중 전송중인 파일에 대한 notification 을 명령 */
	public static final String ACTION_NOTIFICATION = "com.fenmevik.transfer.Transfer_Notification";

	/** 전송중 전송중인 파일에 대한 notification 취소하는 명령 */
	public static final String ACTION_NOTIFICATION_CANCEL = "com.fenmevik.transfer.Transfer_Notification_Cancel";

	/** 전송 대상 항목 */
	public final static String EXTRA_ITEM = "Transfer_Item";

	/** 다운로드시 받을 경로 */
	public final static String EXTRA_TARGET_PATH = "Transfer_Target_Path";

	/** 전송 대상 Cloud 타입 */
	public final static String EXTRA_CLOUD_TYPE = "Transfer_Cloud_Type";

	/** 전송 대상 유형 */
	public final static String EXTRA_TYPE = "Transfer_Type";

	/** Notification 아이디 */
	public final static int NOTIFICATION_ID = 1052932;

	/**
	 * Static, so it is shared by every instance: it is set when setup begins in onCreate and
	 * cleared in onDestroy.
	 */
	static protected boolean running = false;
	public static boolean isRunning() {
		return running;
	}

	private final IBinder binder =  new TransferBinder(this);
	SharedPreferences preferences;
	/**
	 * Package-private so TransferReceiver can interrupt it, and so addItem, cancelItem and
	 * deleteItems can signal it or look up its running transfers by source path.
	 */
	TransferManagerThread transferThread = null;
	PlayInfoDbHelper databaseHelper = null;
	SQLiteDatabase database = null;
	MediaScannerConnection mediaScanner;
	WifiManager.WifiLock wifiLock = null;
	android.os.PowerManager.WakeLock wakeLock = null;
	NotificationManager notificationManager;
	private GWifiMonitor wifiMonitor = null;

	/**
	 * 서비스로 전달되는 명령들을 처리한다.
	 */
	private BroadcastReceiver finishReceiver = new TransferReceiver(this);

	private MediaScannerConnection.MediaScannerConnectionClient scannerClient = new ScanClient(this);

	private TransferListener transferListener = new TransferTaskListener(this);

	ProgressCallback wifiStateListener = new NetworkChangeHandler(this);

	/**
	 * 서비스가 생성 되었을때 호출된다.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info(TAG, "Service is created");

		preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());

		// While running is already true, a repeated onCreate skips all setup. As a result, the
		// locks, thread and receivers are created only once.
		if (!running) {
			running = true;

			// 중단된 전송 항목을 오류 상태로 변경합니다.
			resetInterruptedTransfers();

			// wifi lock
			if (wifiLock == null) {
		        WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				wifiLock = manager.createWifiLock("wifilock");
				// With reference counting on, each acquire needs its own release before the lock
				// is actually freed.
				wifiLock.setReferenceCounted(true);
			}

			// power manager
			if (wakeLock == null) {
				PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = powerManager.newWakeLock(
						android.os.PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
			}

			// Wifi Network 상태 모니터링
			wifiMonitor = new GWifiMonitor(this);
			wifiMonitor.setListener(wifiStateListener);

			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			mediaScanner = new MediaScannerConnection(this, scannerClient);
			// connect() is asynchronous; ScanClient only logs the connection and broadcasts a
			// refresh after each completed scan.
			mediaScanner.connect();

			// database is non-null here only because resetInterruptedTransfers opened it above;
			// the thread would receive null if that call moved below this line.
			transferThread = new TransferManagerThread(
					database, transferListener, wifiLock, wakeLock,
					getApplicationContext());
			// Receivers are registered after the thread starts, so a command never finds
			// transferThread null.
			transferThread.start();

			// 필요한 리시버를 등록한다.
			registerReceivers();
		}
	}

	/**
	 * 서비스가 종료되기 전에 호출된다.
	 */
	@Override
	public void onDestroy() {
		// Receivers are unregistered, the scanner disconnected and the thread interrupted here as
		// well, since the service can be destroyed without a finish command.
		unregisterReceivers();
		if (mediaScanner != null) {
			mediaScanner.disconnect();
		}
		if (transferThread != null) {
			transferThread.interrupt();
		}
		// Cleared near the end so that a later onCreate performs full setup again.
		running = false;
		Logger.info(TAG, "Service is destroied");
		super.onDestroy();
	}

	/**
	 * 서비스가 start 되었을때 호출 된다.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info(TAG, "Service is received \"onStartCommand\"");
		// Only logs; the intent is ignored, because commands arrive by local broadcast instead.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 서비스에 bind 할때 호출 된다.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * 중단된 항목을 오류 상태로 변경합니다.
	 */
	private void resetInterruptedTransfers() {
		// The helper is obtained lazily, and the database is reopened if it is missing or closed;
		// this is where database gets its first value.
		if (databaseHelper == null) {
			databaseHelper = PlayInfoDbHelper.getInstance(getApplicationContext());
		}

		if (database == null || !database.isOpen()) {
			database = databaseHelper.getDatabase();
		}

		Cursor c = null;

		// Rows still in TRANSFER or START belong to a run that never finished, so both passes mark
		// them ERROR. Each cursor is closed whether or not it had rows.
		c = DbUtil.queryTransfersByState(database, TransferState.TRANSFER.name(),
				null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			while (true) {
				TransferItem itm = new TransferItem(c);
				itm.setState(TransferState.ERROR);
				DbUtil.updateTransfer(database, itm);
				if (c.isLast()) {
					break;
				}
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}

		c = DbUtil.queryTransfersByState(database, TransferState.START.name(),
				null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			while (true) {
				TransferItem itm = new TransferItem(c);
				itm.setState(TransferState.ERROR);
				DbUtil.updateTransfer(database, itm);
				if (c.isLast()) {
					break;
				}
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * 서비스를 중지시키는 작업을 Handler에 등록시킨다.
	 */
	final void stopLater() {
		// A Handler built without arguments binds to the calling thread's Looper, so this must be
		// called on a thread that has one, such as the main thread where receivers run.
		new Handler().post(new ServiceShutdownTask(this));
	}

	/**
	 * 전송상태 정보를 Notification 바에 표시한다.
	 *
	 * @param item 전송상태 정보
	 */
	protected void showNotification(TransferItem item) {
		// A tap on the notification broadcasts ACTION_NOTIFICATION, which is not in this service's
		// command filter.
		Intent intent = new Intent(ACTION_NOTIFICATION);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		builder.setSmallIcon(DrawableRes.ic_launcher);

		String strTitle = item.getFileName();
		String strContent = "";
		String strTypeString = null;

		if (item.getTransferType() == TransferType.DOWNLOAD) {
			strTypeString = getString(StringResourceIds.txt_cloud_download);
		} else {
			strTypeString = getString(StringResourceIds.txt_cloud_upload);
		}

		// START and TRANSFER keep the notification on tap; the other listed states let a tap
		// dismiss it. Each message is formatted with the upload or download label except
		// NEED_AUTH, and unlisted states show only the label.
		switch (item.getState()) {
		case START:
		case TRANSFER:
			strContent = getString(StringResourceIds.txt_transfer_noti_start);
			strContent = String.format(strContent, strTypeString);
			builder.setAutoCancel(false);
			break;
		case COMPLETE:
			strContent = getString(StringResourceIds.txt_transfer_noti_complete);
			strContent = String.format(strContent, strTypeString);
			builder.setAutoCancel(true);
			break;
		case CANCEL:
			strContent = getString(StringResourceIds.txt_transfer_noti_cancel);
			strContent = String.format(strContent, strTypeString);
			builder.setAutoCancel(true);
			break;
		case ERROR:
			strContent = getString(StringResourceIds.txt_transfer_noti_error);
			strContent = String.format(strContent, strTypeString);
			builder.setAutoCancel(true);
			break;
		case DELETE:
			strContent = getString(StringResourceIds.txt_transfer_noti_delete);
			strContent = String.format(strContent, strTypeString);
			builder.setAutoCancel(true);
			break;
		case NOT_ENOUGH_STORAGE:
			strContent = getString(StringResourceIds.txt_transfer_noti_not_enough_storage);
			strContent = String.format(strContent, strTypeString);
			builder.setAutoCancel(true);
			break;
		case NEED_AUTH:
			strContent = getString(StringResourceIds.txt_transfer_noti_need_auth);
			builder.setAutoCancel(true);
			break;
		default:
			strContent = strTypeString;
			break;
		}

		// The status text serves as both ticker and title, and the file name is the body. For
		// example, a finished download gets the complete message formatted with the download label
		// as its title.
		builder.setTicker(strContent);
		builder.setContentTitle(strContent);
		builder.setContentText(strTitle);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. The fixed
		// NOTIFICATION_ID makes each call replace the previous notification rather than add
		// another.
		PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * 전송 아이템을 추가한다.
	 *
	 * @param item 추가할 항목
	 */
	void addItem(TransferItem item) {
		if (item == null) {
			return;
		}

		// When the mobile-network preference (default true) is off and mobile data is active, the
		// item is still stored, but already marked CANCEL.
		boolean use3gNotification = preferences.getBoolean(
				getString(StringResourceIds.KEY_USE_3G_NOTIFICATION), true);

		boolean is3Gstate = CommonUtil.isMobileNetworkActive(AppContext
				.getContext());
		if (!use3gNotification && is3Gstate) {
			item.setState(TransferState.CANCEL);
		}

		// Rows are matched by source path. A new path is inserted, and the thread is signalled if
		// the insert result is non-negative. An existing row is overwritten only in CANCEL,
		// COMPLETE, ERROR, PAUSE, NOT_ENOUGH_STORAGE or NEED_AUTH. For example, re-adding a
		// COMPLETE path restarts it, while a path still in WAIT is left unchanged.
		Cursor c = DbUtil.queryTransferByTarget(database, item.getSourcePath());
		if (c != null) {
			if (c.getCount() <= 0) {
				if (DbUtil.insertTransfer(database, item) >= 0) {
					transferThread.signal();
				}

			} else {
				c.moveToFirst();

				TransferItem tItem = new TransferItem(c);
				if (tItem.getState() == TransferState.CANCEL
						|| tItem.getState() == TransferState.COMPLETE
						|| tItem.getState() == TransferState.ERROR
						|| tItem.getState() == TransferState.PAUSE
						|| tItem.getState() == TransferState.NOT_ENOUGH_STORAGE
						|| tItem.getState() == TransferState.NEED_AUTH) {
					DbUtil.updateTransfer(database, item);
					transferThread.signal();
				}
			}

			// A state change is broadcast whenever the query returned a cursor, even if nothing
			// was written.
			c.close();
			broadcastStateChange(item);
		}
	}

	/**
	 * 전송중인 항목을 취소 요청한다.
	 *
	 * @param item 취소할 항목
	 */
	void cancelItem(TransferItem item) {
		// Running transfers are keyed by source path. For a running item this method only
		// interrupts its thread and writes nothing; an item with no thread is marked CANCEL in the
		// database and broadcast here.
		TransferThread t = (TransferThread) transferThread
				.getActiveTransfers().get(item.getSourcePath());
		if (t != null) {
			t.interrupt();
		} else {
			item.setState(TransferState.CANCEL);
			DbUtil.updateTransfer(database, item);
			broadcastStateChange(item);
		}
	}

	/**
	 * 전송 항목들을 삭제한다.
	 *
	 * @param items 삭제할 전송 항목 리스트
	 */
	void deleteItems(ArrayList<TransferItem> items) {
		// Each row is deleted first. If a thread is still running for that path, its in-memory
		// item is flagged DELETE instead of being interrupted.
		for (int i = 0; i < items.size(); i++) {
			TransferItem item = items.get(i);
			DbUtil.deleteTransfer(database, item);

			TransferThread t = (TransferThread) transferThread
					.getActiveTransfers().get(item.getSourcePath());
			if (t != null) {
				TransferItem oldItem = t.getTransferItem();
				oldItem.setState(TransferState.DELETE);
			}
		}

		// One notification cancel and one state broadcast with a null item cover the whole batch.
		notificationManager.cancel(TransferService.NOTIFICATION_ID);
		broadcastStateChange(null);
	}

	/**
	 * 전송 서비스 종료를 요청한다.
	 *
	 * @param context
	 */
	public static void sendServiceFinish(Context context) {
		// The static senders post to the same LocalBroadcastManager the receiver listens on, so
		// commands take effect only while the service has its receiver registered.
		Intent intent = new Intent(TransferService.ACTION_SERVICE_FINISH);
		LocalBroadcastManager
				.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 진행중인 전송이 없으면 서비스 종료를 요청한다.
	 *
	 * @param context
	 */
	public static void sendFinishHasNoTransfer(Context context) {
		Intent intent = new Intent(
				TransferService.ACTION_SERVICE_FINISH_HAS_NO_TRANSFER);
		LocalBroadcastManager
				.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 전송 항목을 추가한다
	 *
	 * @param context
	 * @param item
	 */
	public static void sendAddItem(Context context, TransferItem item) {
		Intent intent = new Intent(TransferService.ACTION_ADD_ITEM);
		intent.putExtra(TransferService.EXTRA_ITEM, item);
		LocalBroadcastManager
				.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 전송 항목을 취소한다
	 *
	 * @param context
	 * @param item
	 */
	public static void sendCancelItem(Context context, TransferItem item) {
		Intent intent = new Intent(TransferService.ACTION_CANCEL_ITEM);
		intent.putExtra(TransferService.EXTRA_ITEM, item);
		LocalBroadcastManager
				.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 전송 항목들을 삭제한다
	 *
	 * @param context
	 * @param item
	 */
	public static void sendDeleteItems(Context context,
			ArrayList<TransferItem> item) {
		Intent intent = new Intent(TransferService.ACTION_DELETE_ITEM);
		intent.putExtra(TransferService.EXTRA_ITEM, item);
		LocalBroadcastManager
				.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 전송 항목을 요청한다
	 *
	 * @param context
	 * @param type
	 * @param itemType
	 */
	public static void sendRequestItem(Context context, CloudType type,
			TransferType itemType) {
		Intent intent = new Intent(TransferService.ACTION_REQUEST_ITEM);
		// The casts select putExtra(String, Parcelable) instead of the Serializable overload an
		// enum would otherwise match. A null cloud type is sent as null and means all clouds.
		intent.putExtra(TransferService.EXTRA_CLOUD_TYPE, (Parcelable) type);
		intent.putExtra(TransferService.EXTRA_TYPE, (Parcelable) itemType);
		LocalBroadcastManager
				.getInstance(context).sendBroadcast(intent);
	}

	public static void sendNotificationCancel(Context context) {
		Intent intent = new Intent(ACTION_NOTIFICATION_CANCEL);
		LocalBroadcastManager
				.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 전송 크기를 브로드케스팅한다.
	 *
	 * @param item
	 */
	final void broadcastSizeChange(TransferItem item) {
		Intent intent = new Intent(TransferService.ACTION_SIZE_CHANGE);
		intent.putExtra(TransferService.EXTRA_ITEM, item);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * 전송 상태를 브로드케스팅한다.
	 *
	 * @param item 변경된 전송 상태
	 */
	final void broadcastStateChange(TransferItem item) {
		Intent intent = new Intent(TransferService.ACTION_STATE_CHANGE);
		intent.putExtra(TransferService.EXTRA_ITEM, item);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * 전송 아이템 리스트를 브로드케스팅한다.
	 *
	 * @param type 전송 유형
	 * @param items 전송 리스트
	 */
	void broadcastItemList(TransferType type,
			ArrayList<TransferItem> items) {
		Intent intent = new Intent(TransferService.ACTION_GET_ITEM);
		intent.putExtra(TransferService.EXTRA_TYPE, (Parcelable) type);
		// items is null when the query found nothing, and listeners receive that null as is.
		intent.putExtra(TransferService.EXTRA_ITEM, items);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * 리시버를 등록한다
	 */
	private void registerReceivers() {
		// Commands go through LocalBroadcastManager and stay inside this app's process. Network
		// changes come from the system, so they need the Context registerReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SERVICE_FINISH);
		intentFilter.addAction(ACTION_SERVICE_FINISH_HAS_NO_TRANSFER);
		intentFilter.addAction(ACTION_ADD_ITEM);
		intentFilter.addAction(ACTION_REQUEST_ITEM);
		intentFilter.addAction(ACTION_CANCEL_ITEM);
		intentFilter.addAction(ACTION_DELETE_ITEM);
		intentFilter.addAction(ACTION_NOTIFICATION_CANCEL);
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
				intentFilter);

		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(wifiMonitor, wifiFilter);
	}

	/**
	 * 리시버를 등록 해제한다.
	 */
	final void unregisterReceivers() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		try {
			// The exception is swallowed because both the finish command and onDestroy call this,
			// and unregistering a receiver that is no longer registered throws
			// IllegalArgumentException.
			unregisterReceiver(wifiMonitor);
		} catch (Exception e) {
		}
	}
}
