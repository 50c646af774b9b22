package com.fenmevik.player.popup;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Handler holding its referent weakly, so it must expect get() to return null.
 */
public abstract class WeakHandler<T> extends Handler
{
	/** The reference. */
	protected WeakReference<T> reference = null;
	
	/**
	 * Instantiates a new WeakHandler
	 *
	 * @param pReferent the referent
	 */
	public WeakHandler(T pReferent)
	{
		super();
		reference = new WeakReference<T>(pReferent);
	}
	
	/**
	 * After this call, reference.get() returns null.
	 */
	public void clearReference()
	{
		reference.clear();
	}
}
