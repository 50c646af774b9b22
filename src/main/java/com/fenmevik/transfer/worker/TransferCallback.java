/*
 * Adapts Live upload callbacks to a TransferThread's item. Failure marks it ERROR and completion
 * sets 100 percent and COMPLETE. Progress is sampled at most once per second: a sample either
 * stores the percentage or, on interrupt, CANCEL or DELETE, cancels the operation. The listener
 * hears onFinished before the outcome callback.
 */
package com.fenmevik.transfer.worker;

import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveUploadOperationListener;
import com.fenmevik.transfer.TransferItem.TransferState;

class TransferCallback implements LiveUploadOperationListener
{
	final TransferThread listener;
	
	TransferCallback(TransferThread listener)
	{
		this.listener = listener;
	}
	
    @Override
	public void onUploadFailed(LiveOperationException response, LiveOperation call)
	{
		call.cancel();
		listener.transferItem.setState(TransferState.ERROR);

		if(listener.listener != null)
		{
			listener.listener.onFinished(listener.transferItem);
			listener.listener.onComplete(listener.transferItem);
		}
	}
	
    @Override
	public void onUploadProgress(int total, int remaining, LiveOperation call)
	{
    	long millisecond = System.currentTimeMillis();
    	// getOffset holds the time of the last accepted report, and only the non-cancel branch
    	// moves it, so events within 1000 ms of it are dropped.
    	if(millisecond - listener.getOffset() > 1000)
    	{
    		if(Thread.interrupted() || listener.transferItem.getState() == TransferState.CANCEL || listener.transferItem.getState() == TransferState.DELETE)
        	{
        		listener.transferItem.setState(TransferState.CANCEL);
        		call.cancel();

				if(listener.listener != null)
				{
					listener.listener.onFinished(listener.transferItem);
					listener.listener.onCancel(listener.transferItem);
				}
        	}
    		else
        	{
    			// Truncated to a whole percent: total 200, remaining 50 gives 150 / 200 × 100 =
    			// 75.0; total 3, remaining 2 gives 33.33, stored as 33.0.
    			listener.transferItem.setProgress((double) (int) (((float)(total - remaining) / total * 100.0f)));
        		listener.transferItem.setState(TransferState.TRANSFER);
        		listener.notifyListener();

    			listener.setOffset(millisecond);
        	}
    	}
	}

    @Override
	public void onUploadCompleted(LiveOperation call)
	{
		listener.transferItem.setProgress(100.0);
		listener.transferItem.setState(TransferState.COMPLETE);

		if(listener.listener != null)
		{
			listener.listener.onFinished(listener.transferItem);
			listener.listener.onComplete(listener.transferItem);
		}
	}
	
}
