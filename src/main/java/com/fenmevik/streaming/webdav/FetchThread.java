/*
 * Runs WebDavFileLister.loadList off the caller's thread, stores the result in the lister's
 * status, then posts that code as the message's what to the lister's handler.
 */
package com.fenmevik.streaming.webdav;

import android.os.Handler;
import android.os.Message;

class FetchThread extends Thread
{

	final WebDavFileLister owner;

	public FetchThread(WebDavFileLister owner, Handler handler)
	{
		this.owner = owner;
		this.owner.handler = handler;
	}

	@Override
	public void run()
	{
		this.owner.status = this.owner.loadList();
		Handler handler = this.owner.handler;
		Message msg = Message.obtain(handler, this.owner.status);
		if (handler != null)
			handler.sendMessage(msg);
	}

}
