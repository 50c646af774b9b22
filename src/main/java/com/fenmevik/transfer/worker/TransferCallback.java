package com.fenmevik.transfer.worker;

import com.b.a.br;
import com.b.a.bt;
import com.b.a.bw;
import com.fenmevik.transfer.TransferItem.TransferState;

class TransferCallback implements bw
{
	final TransferThread listener;
	
	TransferCallback(TransferThread listener)
	{
		this.listener = listener;
	}
	
    @Override
	public void a(bt response, br call)
	{
		call.a();
	}
	
    @Override
	public void a(int total, int remaining, br call)
	{
    	long millisecond = System.currentTimeMillis();
    	// Progress and the cancel check run at most once per second; calls within 1000 ms of
    	// getOffset() are dropped.
    	if(millisecond - listener.getOffset() > 1000)
    	{
    		if(Thread.interrupted() || listener.transferItem.c() == TransferState.CANCEL || listener.transferItem.c() == TransferState.DELETE)
        	{
        		listener.transferItem.a(TransferState.CANCEL);
        		call.a();

				// onFinished always comes before onCancel, as it comes before onComplete below.
				if(listener.listener != null)
				{
					listener.listener.onFinished(listener.transferItem);
					listener.listener.onCancel(listener.transferItem);
				}
        	}
    		else
        	{
    			// Truncated to a whole percent: total 200, remaining 50 gives 75.0; 1 of 3 done
    			// gives 33.0.
    			listener.transferItem.a((double) (int) (((float)(total - remaining) / total * 100.0f)));
        		listener.transferItem.a(TransferState.TRANSFER);
        		listener.notifyListener();

    			// The offset moves only after a reported update, not after cancellation.
    			listener.setOffset(millisecond);
        	}
    	}
	}

    @Override
	public void a(br call)
	{
		// Completion sets 100 regardless of the last throttled value.
		listener.transferItem.a(100.0);
		listener.transferItem.a(TransferState.COMPLETE);

		if(listener.listener != null)
		{
			listener.listener.onFinished(listener.transferItem);
			listener.listener.onComplete(listener.transferItem);
		}
	}
	
}
