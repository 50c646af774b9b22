/*
 * Turns upload byte counts into a percentage on the owning TransferThread's item and notifies it,
 * or aborts that thread's upload once the thread is interrupted or the item is CANCEL or DELETE.
 */
package com.fenmevik.transfer.worker;

import com.dropbox.client2.ProgressListener;
import com.fenmevik.transfer.TransferItem.TransferState;

/**
 * Reports upload progress to its TransferThread; on cancellation it calls abort() on the upload
 * instead of reporting.
 */
class ProgressCallback extends ProgressListener
{
	final TransferThread listener;

	ProgressCallback(TransferThread listener)
	{
		super();
		this.listener = listener;
	}
	
    @Override
	public void onProgress(long current, long total)
	{
		if(listener.transferItem != null)
    	{
    		// Thread.interrupted() also clears the interrupt flag.
    		if(Thread.interrupted() || listener.transferItem.getState() == TransferState.CANCEL || listener.transferItem.getState() == TransferState.DELETE)
    		{
    			if(listener.dropboxUpload != null) listener.dropboxUpload.abort();
    		}
    		else
        	{
    			double progress = 0.00;
    			// Done in doubles to avoid integer truncation: 512 of 2048 bytes gives 51200 /
    			// 2048 = 25.0.
    			double per = current * 100.0;
    			double total2 = total;
    			
    			progress = per/total2;
    			
    			listener.transferItem.setProgress(progress);
        		listener.transferItem.setState(TransferState.TRANSFER);
        		listener.notifyListener();
        	}
    	}
	}
	
}
