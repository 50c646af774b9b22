/*
 * Wraps one parsed listing response (result code and message, folder and file counts, the folder
 * and file arrays, subfolder count and requested depth) in an inner holder and exposes it
 * read-only. The count and level getters turn the stored strings into ints, and the list getters
 * hand back the held arrays as they are.
 */
package com.fenmevik.cloud.ubox;

public class UBoxVideoFileList {
	/**
	 * Plain holder whose fields are filled once by the constructor. The outer class only reads
	 * them.
	 */
	class UPlusVideos {
		public UPlusVideos(String rT, String rT_MSG,
				String fOLDER_CNT, UBoxVideoFile[] fOLDER_LIST, String fILE_CNT,
				UBoxVideoFile[] fILE_LIST, String sUB_CNT, String lEVEL) {
			RT = rT;
			RT_MSG = rT_MSG;
			FOLDER_CNT = fOLDER_CNT;
			FOLDER_LIST = fOLDER_LIST;
			FILE_CNT = fILE_CNT;
			FILE_LIST = fILE_LIST;
			SUB_CNT = sUB_CNT;
			LEVEL = lEVEL;
		}
		String RT;                     // 결과
		String RT_MSG;                 // 결과 메시지
		String FOLDER_CNT;             // 폴더 개수
		UBoxVideoFile[] FOLDER_LIST;      // 폴더 정보
		String FILE_CNT;               // 파일 개수
		UBoxVideoFile[] FILE_LIST;        // 파일 정보
		String SUB_CNT;                // 서브폴더 개수
		String LEVEL;                  // 요청 깊이
	}
	
	/**
	 * Never replaced after construction, so every getter reads the same response.
	 */
	private UPlusVideos ParamSet;
	
	public UBoxVideoFileList(UPlusVideos paramSet) {
		this.ParamSet = paramSet;
	}
	
	public String getRT() {
		return ParamSet.RT;
	}
	
	public String getRT_MSG() {
		return ParamSet.RT_MSG;
	}
	
	public int getFOLDER_CNT() {
		int result = 0;
		// A null or non-numeric count makes parseInt throw, and the empty catch leaves the
		// default, so "abc" or null yields 0 instead of an exception. The same rule holds for the
		// other three numeric getters.
		try{result = Integer.parseInt(ParamSet.FOLDER_CNT);}catch(Exception e){}
		return result;
	}
	
	public int getFILE_CNT() {
		int result = 0;
		try{result = Integer.parseInt(ParamSet.FILE_CNT);}catch(Exception e){}
		return result;
	}
	
	public int getLEVEL() {
		int result = 0;
		try{result = Integer.parseInt(ParamSet.LEVEL);}catch(Exception e){}
		return result;
	}
	
	public int getSUB_CNT() {
		int result = 0;
		try{ result = Integer.parseInt(ParamSet.SUB_CNT);}catch(Exception e){}
		return result;
	}
	
	public UBoxVideoFile[] getFOLDER_LIST() {
		return ParamSet.FOLDER_LIST;
	}
	
	public UBoxVideoFile[] getFILE_LIST() {
		return ParamSet.FILE_LIST;
	}
}
