/*
 * Handles MediaHttpUploader events for a TransferThread only while the upload is in progress. Each
 * event either records the percentage and notifies, or, on interrupt, CANCEL or DELETE, closes the
 * thread's input stream, marks the item CANCEL and sends onFinished then onCancel.
 */
package com.fenmevik.transfer.worker;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.fenmevik.transfer.TransferItem.TransferState;

import java.io.IOException;

class StateChangeHandler implements MediaHttpUploaderProgressListener
{
	final TransferThread listener;
	
	StateChangeHandler(TransferThread listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void progressChanged(MediaHttpUploader uploader) throws IOException
	{
		switch (uploader.getUploadState())
		{
			case MEDIA_IN_PROGRESS:
	            
	            if(Thread.interrupted() || listener.transferItem.getState() == TransferState.CANCEL || listener.transferItem.getState() == TransferState.DELETE)
            	{
            		listener.inputStream.close();
            		listener.transferItem.setState(TransferState.CANCEL);

            		// The TransferThread's TransferListener may be null, in which case the cancel
            		// goes unreported.
            		if(listener.listener != null )
            		{
						listener.listener.onFinished(listener.transferItem);
            			listener.listener.onCancel(listener.transferItem);
            		}
            	}
            	else
            	{
            		// getProgress is a fraction, so 0.4 becomes 40.0 percent.
            		listener.transferItem.setProgress(uploader.getProgress() * 100.0);
            		listener.transferItem.setState(TransferState.TRANSFER);
					listener.notifyListener();
            	}
	            break;
			default:
				break;
	    }
		
	}
	
}
