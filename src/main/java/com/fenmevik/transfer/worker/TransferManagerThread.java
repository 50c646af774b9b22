package com.fenmevik.transfer.worker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager.WifiLock;
import android.os.PowerManager.WakeLock;

import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.TransferState;
import com.fenmevik.transfer.listener.TransferListener;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @details 전송 쓰레드를 관리하는 쓰레드 클래스
 */
public class TransferManagerThread extends Thread
{
	/**
	 * No new thread starts while the map holds this many transfers.
	 */
	public static final int MAX_THREADS = 3;
	private static final String LOG_TAG = "JAVA::TransferThreadManage";
	
	/** Used from this thread, from the workers (which remove themselves) and from the main thread (cancel, finish). */
	private ConcurrentHashMap<String, TransferThread> activeTransfers = null;
	private SQLiteDatabase database = null;
	private TransferListener listener = null;
	private WifiLock wifiLock = null;
	private WakeLock wakeLock = null;
	private Context context;
	/** Set by signal and cleared by run, so a signal given while run is between its query and its wait is not lost. */
	private boolean signalled = false;
	
	public TransferManagerThread( SQLiteDatabase database, TransferListener listener, WifiLock wifiLock, WakeLock wakeLock, Context context)
	{
		this.database = database;
		this.listener = listener;
		this.activeTransfers = new ConcurrentHashMap<String, TransferThread>();
		this.wifiLock = wifiLock;
		this.wakeLock = wakeLock;
		this.context = context;
	}
	
	/** 전송 쓰레드 목록 참조 얻기 */
	public ConcurrentHashMap<String, TransferThread> getActiveTransfers()
	{
		return this.activeTransfers;
	}

	/** 쓰레드에 시그널을 준다. */
	public void signal()
	{
		// Must be called after items enter WAIT, or run() stays blocked in wait().
		synchronized (this)
		{
			signalled = true;
            notifyAll();
		}
	}
	
	@Override
    public void run()
    {
		while(!isInterrupted())
		{
        	Cursor _cursor = DbUtil.queryTransfersByState(this.database, TransferState.WAIT.name(), null);
        	
    		// One WAIT row is started per pass, taken from the first cursor row; the locks are
    		// taken only when there is work to start.
    		if(activeTransfers.size() < MAX_THREADS && _cursor != null && _cursor.getCount() > 0)
    		{
    			if(wifiLock != null && wifiLock.isHeld() == false)
    			{
    				Logger.debug(LOG_TAG, "wifiLock acquire");
    				wifiLock.acquire();
    			}
    			if(wakeLock != null && wakeLock.isHeld() == false)
    			{
    				Logger.debug(LOG_TAG, "wakeLock acquire");
    				wakeLock.acquire();
    			}

    			_cursor.moveToFirst();

				TransferItem item = new TransferItem(_cursor);
				// Keyed by e(), so a row that already has a thread is not started twice.
				if(activeTransfers.containsKey(item.getSourcePath()) == false)
				{
					TransferThread thread = new TransferThread(item, this.listener, this.context);
					// Entered before it starts: a transfer that fails at once removes itself in
					// onComplete, which must not come before this put.
					activeTransfers.put(item.getSourcePath(), thread);
					thread.start();
				}
				// An interrupt here is the finish command's, as in the wait below: it ends the loop.
				try { Thread.sleep(100);} catch (InterruptedException e) { _cursor.close(); break; }

				_cursor.close();
				// 대기 중인 항목이 남아 있을 수 있으므로 기다리지 않고 다시 확인한다.
				continue;
    		}

			if(_cursor != null) _cursor.close();

			// Locks are released only once no transfer remains in the map.
			if(activeTransfers.size() == 0) {
				if(wifiLock != null && wifiLock.isHeld() == true)
				{
					Logger.debug(LOG_TAG, "wifiLock release");
					wifiLock.release();
				}

				if(wakeLock != null && wakeLock.isHeld() == true)
				{
					Logger.debug(LOG_TAG, "wakeLock release");
					wakeLock.release();
				}
			}

			try
			{
				// Any exception from wait(), including InterruptedException from interrupt(), ends
				// the loop.
				synchronized (this) { if (!signalled) this.wait(); signalled = false; }
			}
			catch(Exception e)
			{
				break;
			}

    	}
    }
	
	@SuppressWarnings("rawtypes")
	@Override
	public void interrupt()
	{
		// Child threads are interrupted first so each transfer sees its own cancellation; then the
		// waiter is woken and this thread is interrupted.
		Iterator iter = activeTransfers.keySet().iterator();
		while(iter != null && iter.hasNext())
		{
			String key = (String) iter.next();
			TransferThread thread = activeTransfers.get(key);
			if(thread != null && !thread.isInterrupted()) 
			{
				thread.interrupt();
			}
		}
		
		synchronized(this) {this.notifyAll();}
		
		super.interrupt();
	}
}
