package com.fenmevik.cloud.ubox;

import java.text.SimpleDateFormat;

/**
 * Sorts by category only: folders (0) come before files (1), and a missing category (-1) comes
 * before both. Items with the same category compare as equal, so their order within a group is
 * left to the sort.
 */
public class UBoxVideoFile implements Comparable<UBoxVideoFile> {

	private String CATEGORY;             // 폴더,파일 구분(0-폴더, 1-파일)
	private String ID;                   // 파일 unique key(정수)
	private String NAME;                 // 파일/폴더 명
	private String LEVEL;                // depth 레벨
	private String REG_DT;               // 등록일(yyyy-MM-ddHH:mm 형식)
	private String THUMB_PATH;           // 썸네일 경로
	private String FILE_CNT;             // 파일 개수
	private String SUB_CNT;              // 서브폴더 개수
	private String FOLDER_SIZE;          // 폴더 사이즈
	private String FOLDER_CNT;           // 폴더 개수
	private String SIZE;                // 파일 사이즈
	private String WIDTH;               // 파일 넓이
	private String HEIGHT;              // 파일 높이
	private String BITRATE;              // 파일 비트레이트
	private String PLAYTIME;             // 플레이 타임
	private String LASTPOS;              // 이어보기 위치
	private String ENC_STATUS;           // 업로드 상태 (16진수 문자열)
	private String DNSIZE_3G;            // 예상 3G 다운사이즈
	private String DNSIZE_4G;            // 예상 4G 다운사이즈
	private String DNSIZE_DVD;           // 예상 DVD 다운사이즈
	private String DNSIZE_HIGH;          // 예상 HIGH 다운사이즈
	private String SMI_YN;              // SMI 파일 존재 여부
	private String SRT_YN;              // SRT 파일 존재 여부
	/**
	 * Stores the raw strings unchanged. Parsing happens in the getters, so a malformed value only
	 * fails when it is read.
	 */
	public UBoxVideoFile(String category, String id, String name,
	                     String level, String regDt, String thumbPath,
	                     String fileCnt, String subCnt, String folderSize,
	                     String folderCnt, String size, String width,
	                     String height, String bitrate, String playtime,
	                     String lastpos, String encStatus, String dnsize3g,
	                     String dnsize4g, String dnsizeDvd, String dnsizeHigh,
	                     String smiYn, String srtYn) {
		super();
		this.CATEGORY = category;
		this.ID = id;
		this.NAME = name;
		this.LEVEL = level;
		this.REG_DT = regDt;
		this.THUMB_PATH = thumbPath;
		this.FILE_CNT = fileCnt;
		this.SUB_CNT = subCnt;
		this.FOLDER_SIZE = folderSize;
		this.FOLDER_CNT = folderCnt;
		this.SIZE = size;
		this.WIDTH = width;
		this.HEIGHT = height;
		this.BITRATE = bitrate;
		this.PLAYTIME = playtime;
		this.LASTPOS = lastpos;
		this.ENC_STATUS = encStatus;
		this.DNSIZE_3G = dnsize3g;
		this.DNSIZE_4G = dnsize4g;
		this.DNSIZE_DVD = dnsizeDvd;
		this.DNSIZE_HIGH = dnsizeHigh;
		this.SMI_YN = smiYn;
		this.SRT_YN = srtYn;
	}

	@Override
	public int compareTo(UBoxVideoFile o) {
		// 구분(폴더/파일) 순서
		int category = o.getCATEGORY();
		// Subtraction is used as the result. Inputs are -1, 0 or 1 here, so it cannot overflow.
		return this.getCATEGORY() - category;
	}

	//구분 구분(0-폴더, 1-파일)            
	public int getCATEGORY() {
		// Null or empty gives -1, kept apart from folder 0 and file 1. Any other non-numeric text
		// throws NumberFormatException.
		return CATEGORY != null && !CATEGORY.equals("") ? Integer.parseInt(CATEGORY) : -1;
	}
	//파일 unique key(정수)                        
	public long getID() {
		// Null or empty gives 0. The numeric getters below follow the same rule, and any other
		// non-numeric text throws.
		return ID != null && !ID.equals("") ?  Long.parseLong(ID) : 0;
	}
	//파일/폴더 명                      
	public String getNAME() {
		return NAME;
	}
	//depth 레벨       
	public int getLEVEL() {
		return LEVEL != null && !LEVEL.equals("") ? Integer.parseInt(LEVEL) : 0;
	}
	//등록일                   
	public long getREG_DT() {
		try {
			// The pattern has no separator between day and hour (yyyy-MM-ddHH:mm). It is parsed in
			// the device's default time zone and returned as epoch milliseconds.
			return REG_DT != null && !REG_DT.equals("") ? new SimpleDateFormat("yyyy-MM-ddHH:mm").parse(REG_DT).getTime() : 0;
		}
		catch (Exception e) {
			// Any failure, including a null or badly formatted REG_DT, yields 0.
			return 0;
		}
	}
	//썸네일 경로(파일일 경우)           
	public String getTHUMB_PATH() {
		return THUMB_PATH;
	}
	//파일 개수          
	public int getFILE_CNT() {
		return FILE_CNT != null && !FILE_CNT.equals("") ? Integer.parseInt(FILE_CNT) : 0;
	}
	//서브폴더 개수           
	public int getSUB_CNT() {
		return SUB_CNT != null && !SUB_CNT.equals("") ? Integer.parseInt(SUB_CNT) : 0;
	}
	//폴더 사이즈       
	public long getFOLDER_SIZE() {
		return FOLDER_SIZE != null && !FOLDER_SIZE.equals("") ? Long.parseLong(FOLDER_SIZE) : 0;
	}
	//폴더 개수                 
	public int getFOLDER_CNT() {
		return FOLDER_CNT != null && !FOLDER_CNT.equals("") ? Integer.parseInt(FOLDER_CNT) : 0;
	}
	//파일 사이즈               
	public long getSIZE() {
		return SIZE != null && !SIZE.equals("") ? Long.parseLong(SIZE) : 0;
	}
	//파일 넓이               
	public int getWIDTH() {
		return WIDTH != null && !WIDTH.equals("") ? Integer.parseInt(WIDTH) : 0;
	}
	//파일 높이                  
	public int getHEIGHT() {
		return HEIGHT != null && !HEIGHT.equals("") ? Integer.parseInt(HEIGHT) : 0;
	}
	//파일 비트레이트             
	public String getBITRATE() {
		return BITRATE;
	}
	//플레이 타임        
	public long getPLAYTIME() {
		return PLAYTIME != null && !PLAYTIME.equals("") ? Long.parseLong(PLAYTIME) : 0;
	}
	//이어보기 위치     
	public long getLASTPOS() {
		return LASTPOS != null && !LASTPOS.equals("") ? Long.parseLong(LASTPOS) : 0;
	}
	//업로드 상태(16진수로 파싱)                  
	public long getENC_STATUS() {
		// Parsed as hexadecimal, so "1F" gives 31 and "10" gives 16.
		return ENC_STATUS != null && !ENC_STATUS.equals("") ? Long.parseLong(ENC_STATUS, 16) : 0;
	}
	//예상 3G 다운사이즈         
	public long getDNSIZE_3G() {
		return DNSIZE_3G != null && !DNSIZE_3G.equals("") ? Long.parseLong(DNSIZE_3G) : 0;
	}
	//예상 4G 다운사이즈           
	public long getDNSIZE_4G() {
		return DNSIZE_4G != null && !DNSIZE_4G.equals("") ? Long.parseLong(DNSIZE_4G) : 0;
	}
	//예상 DVD 다운사이즈        
	public long getDNSIZE_DVD() {
		return DNSIZE_DVD != null && !DNSIZE_DVD.equals("") ? Long.parseLong(DNSIZE_DVD) : 0;
	}
	//예상 HIGH 다운사이즈    
	public long getDNSIZE_HIGH() {
		return DNSIZE_HIGH != null && !DNSIZE_HIGH.equals("") ? Long.parseLong(DNSIZE_HIGH) : 0;
	}
	//SMI 파일 존재 여부                    
	public boolean getSMI_YN() {
		// Only an exact "Y" is true. Null, "y" and "N" all give false.
		return "Y".equals(SMI_YN);
	}
	//SRT 파일 존재 여부                    
	public boolean getSRT_YN() {
		return "Y".equals(SRT_YN);
	}
}
