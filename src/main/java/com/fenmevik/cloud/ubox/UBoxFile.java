package com.fenmevik.cloud.ubox;

/**
 * One row of a U+Box file or search list (UBoxFileList, UBoxSearchList), with its values already
 * parsed. Like UBoxVideoFile it sorts by type only: folders (0) before images (3) and other types.
 */
public class UBoxFile implements Comparable<UBoxFile> {

	private final int fileType;            // 0 폴더, 3 이미지, 5 동영상, 7 문서, 9 음악, 10 pdf, 그외 1
	private final long fileId;
	private final String fileName;
	private final long fileSize;           // -1 when the list does not give it
	private final int totalChildrenCount;  // folders only, -1 otherwise
	private final String thumbUrl;         // images only, null otherwise
	private final long lastModifiedDate;

	public UBoxFile(int fileType, long fileId, String fileName, long fileSize,
			int totalChildrenCount, String thumbUrl, long lastModifiedDate) {
		this.fileType = fileType;
		this.fileId = fileId;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.totalChildrenCount = totalChildrenCount;
		this.thumbUrl = thumbUrl;
		this.lastModifiedDate = lastModifiedDate;
	}

	@Override
	public int compareTo(UBoxFile o) {
		return this.fileType - o.fileType;
	}

	public int getCATEGORY() {
		return fileType;
	}

	public long getID() {
		return fileId;
	}

	public String getNAME() {
		return fileName;
	}

	public long getSIZE() {
		return fileSize;
	}

	public int getFILE_CNT() {
		return totalChildrenCount;
	}

	public String getTHUMB_PATH() {
		return thumbUrl;
	}

	public long getREG_DT() {
		return lastModifiedDate;
	}
}
