/*
 * Holds one queued video row, with its database id and file path, plus the callback the worker
 * notifies when that row is done.
 */
package com.fenmevik.core.finder;

/**
 스캔 처리해야할 항목의 정보
 */
class ScanItem {
	
	final MediaInfoScanManager manager;

	private ScanCallback listener = null;
	
	private int id = -1;
	private String path = null;
	
	public ScanItem(MediaInfoScanManager manager, int id, String path, ScanCallback listener) {
		this.manager = manager;
		
		this.listener = listener;
		this.id = id;
		this.path = path;	
	}
	
	public int getId() {
		return this.id;
	}
	
	public String getPath() {
		return this.path;
	}
	
	public ScanCallback getListener() {
		return this.listener;
	}
}
