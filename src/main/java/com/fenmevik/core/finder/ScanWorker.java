package com.fenmevik.core.finder;

import android.database.Cursor;

import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;

/**
 * Drains the manager's queue. For each file it reads media info and rewrites its codec rows.
 */
class ScanWorker implements Runnable {

	final MediaInfoScanManager manager;

	private ScanCallback listener = null;
	
	private int id = -1;
	private String path = null;
	
	ScanWorker(MediaInfoScanManager manager) {
		this.manager = manager;
		this.listener = null;
		this.id = -1;
		this.path = null;
	}
	
	@Override
	public void run() {
		
		// 스캔할 파일이 있는 동안 메타 데이터 검색하여 DB에 수정함
		// 특정 폴더의 파일인 경우 해당 폴더만 수행하고 전체 파일인 경우 전체 파일에 대해, 
		// 해당 검색 방법은 MediaInfoScanManager.startScan() 또는 MediaInfoScanManager.startScanInPath()로 전달받음 
		
		synchronized (manager.scanQueue) {
			
			// The queue lock is held for the whole drain. stop() sets stopped first, so the loop
			// ends after the current item.
			while(manager.stopped == false && manager.scanQueue != null && manager.scanQueue.size() > 0) {
				
					Logger.info("MEDIA_SCAN", "스캔중 파일 " + path);
					
					// A closed or read-only database stops the whole scan, which also stops
					// progress forwarding.
					if (manager.database != null && manager.database.isOpen() && !manager.database.isReadOnly()) {
	
						// 스캔할 파일 1개의 정보를 구한다.
						ScanItem item = manager.scanQueue.get(0);
						// Item 0 is always the head. Each pass that finishes an item must call
						// markDone, or the same item is read again.
						id = item.getId();
						path = item.getPath();
						listener = item.getListener();
						
						if (id >= 0 && path != null && path.length() > 0) {
	
							// Subtitle files get no media info; they are only marked done.
							if (CommonUtil.isSubtitleFile(manager.context, path)) {
								Logger.error("MEDIA_SCAN", "This File is subtitle : " + path);

								// 스캔한 파일의 캐시 정보의 플래그를 true로 설정
								markDone(id);
								continue;
							}
	
							// 해당 파일의 미디어 정보를 조회한다.
	                        MediaInfo mediaInfo = GPlayerActivity.getMediaInfo(manager.context, path);

	                        if (mediaInfo == null) {
	                        	Logger.error("MEDIA_SCAN", "MediaInfo is NULL : " + path);

	                        	// 해당 스캔 항목에 대해 처리가 끝났음을 저장
	                        	markDone(id);							
								continue;
	                        }
							
							// 해당 영상 항목의 메타정보 초기화 수행
							DbUtil.resetCodecMatchByOwner(manager.database, id);
							
							// 스캔한 내용을 데이터베이스에 저장한다
							
							// 2. 신규 코덱 정보를 저장하거나 기존 항목을 갱신함
							ArrayList<CodecInfo> codecInfo = buildMetadataRows(mediaInfo); 
							for (int i=0; i<codecInfo.size(); i++) {
								CodecInfo codec = codecInfo.get(i);
								
								// A row is identified by owner id, media type and codec index:
								// update it if it exists, otherwise insert it.
								Cursor cursor = DbUtil.queryCodec(manager.database, codec.getOwnerId(), codec.getMediaType(), codec.getCodecIndex());
								if (cursor != null && cursor.getCount() > 0) {
									DbUtil.updateCodecInfo(manager.database, codec);
								}
								else {
									DbUtil.insertCodecInfo(manager.database, codec);
								}

								if (cursor != null) {
									cursor.close();
									cursor = null;
								}
								codec = null;
							}
							codecInfo = null;
							
							// 3. 검색되지 않은 코덱 정보 삭제함
							DbUtil.deleteUnmatchedCodecsByOwner(manager.database, id);
							
							// 4. 스캔한 미디어 재생 시간을 영상 정보에 저장함
							long duration = mediaInfo.getMediaId();
							DbUtil.updateDurationById(manager.database, id, duration);
							
							mediaInfo = null;
							
							// 5. 스캔한 파일의 캐시 정보의 플래그를 true로 설정
							markDone(id);
						}
					}
					else {
						manager.stopped = true;
						break;
					}
			}

		}
	
	}
	
	/**
	 * Marks the row, removes the queue head and reports the id. Runs exactly once per finished
	 * item.
	 */
	private void markDone(long id) {
		
		DbUtil.markMatchedById(manager.database, id);
		
		// 작업 완료후 처리함
		
		// 1. 처리된 스캔 항목은 스캔 큐에서 제거함
		if (manager.scanQueue != null && manager.scanQueue.size() > 0) {
			manager.scanQueue.remove(0);
		}

		// 2. 진행 콜백 호출함
		if (listener != null) {
			// progress carries the database id, not a count.
			listener.onProgress(id);
		}
	}

    // 검색된 미디어 정보를 반환함
    private ArrayList<CodecInfo> buildMetadataRows(MediaInfo mi) {

        ArrayList<CodecInfo> codecInfo = new ArrayList<CodecInfo>();
        
        // Type 1 holds the title and video size, type 2 one row per audio track, and type 3 one
        // row per subtitle track. All rows are owned by this.id, so run() must set the id first.
        CodecInfo hdrEntry = new CodecInfo(1, mi.getTitle(), this.id);
        
        hdrEntry.setWidth(mi.getVideoWidth());
        hdrEntry.setHeight(mi.getVideoHeight());
        codecInfo.add(hdrEntry);

        // 오디오 항목
        for (int i = 0; i < mi.getSubtitleCount(); i++) {
        	CodecInfo entry = new CodecInfo(2, mi.getCodecNames()[i], this.id);
            // For example, a rate of 48000 and 2 channels gives "48000Hz 2ch".
            entry.setExtras(mi.getCodecIndexes()[i] + "Hz " + mi.getCodecTypes()[i] + "ch");
            entry.setSampleRate(mi.getCodecIndexes()[i]);
            entry.setChannels(mi.getCodecTypes()[i]);
            entry.setCodecIndex(mi.getCodecOwners()[i]);
        	codecInfo.add(entry);
        }

        // 자막 항목
        for (int i = 0; i < mi.getSubtitleIndex(); i++) {
        	CodecInfo entry = new CodecInfo(3, mi.getLanguages()[i], this.id);
        	entry.setCodecIndex(mi.getTrackIndexes()[i]);
        	codecInfo.add(entry);
        }
                	
        return codecInfo;
    }

}
