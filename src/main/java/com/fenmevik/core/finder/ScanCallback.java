package com.fenmevik.core.finder;

/**
 미디어 정보를 스캔하기 위해 정의한 콜백함수 입니다
 호출 종류는 FileFinderListener와 동일합니다 
 */
public interface ScanCallback {
	/**
	 * progress is the database id of the item just finished, not a count or a percentage.
	 */
	public void onProgress(long progress);
	public void onComplete();
}
