package com.fenmevik.utils;

/**
 * Lifecycle states. notifyListener maps ERROR, CANCEL and MEMORY_FULL to onStopped.
 */
public enum DownloadState {
		
		/** The download has not been started yet */
		WAIT,
		/** Data is being fetched */
		DOWNLOADING,
		/** The download has been completed */
		COMPLETE,
		/** An error occurred during download. */
		ERROR,
		/** User to stop and Cancel */
		CANCEL,
		/** Memory full */
		MEMORY_FULL
	}
