package com.fenmevik.core.finder;

import com.fenmevik.utils.Logger;

/**
 * Forwards per-item progress to the manager's listener and reports completion once the queue is
 * drained.
 */
class ScanListenerAdapter implements ScanCallback {
	
	final MediaInfoScanManager manager;
	
	ScanListenerAdapter(MediaInfoScanManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(long progress) {

		// After stop() nothing is forwarded, including completion.
		if (manager.stopped == true) {
			Logger.debug("MEDIA_SCAN", "스캔 정지");
			return;
		}
		
		if (manager.listener != null) {
			manager.listener.onProgress(progress);
		}
		
		// 검색된 미디어 파일 수에 대한 스캐닝 완료 처리
		// 현재 조회된 정보로 스캐닝 완료 후에 새로 추가된 항목에 대해서는 검사하지 않게 된다.
		
		Logger.debug("MEDIA_SCAN", "queue size : " + manager.scanQueue.size());
		
		// Checked after markDone has removed the item, so the last item triggers onComplete.
		if (manager.scanQueue.size() <= 0) {
			onComplete();
		}	
	}

	@Override
	public void onComplete() {
		Logger.debug("MEDIA_SCAN", "스캔 전체 완료 ");
		
		if (manager.listener != null) {
			manager.listener.onComplete();
		}
	}	
}
