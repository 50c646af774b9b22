package com.fenmevik.filelist.database;

import android.provider.BaseColumns;

/**
 * 각각의 PlayInfo 코덱 정보 해당 테이블의 column
 */
public final class CodecInfoColumns implements BaseColumns {
	
	public static final String TABLE_NAME = "CodecInfo";
	public static final String CODEC_NAME = "codecname";					// text type
	public static final String MEDIA_TYPE = "mediatype";					// int type 0 v a s 구분
	/**
	 * WIDTH and HEIGHT use the same names as the deprecated PlayInfoColumns constants.
	 */
	public static final String WIDTH = "width";					// int type 
	public static final String HEIGHT = "height";					// int type 
	public static final String TRACK_INDEX = "trackindex";					// int type 트랙인덱스 
	public static final String OWNER = "owner";					// int type
	public static final String SAMPLE_RATE = "samplerate";					// int type 
	public static final String CHANNELS = "channels";					// int type
	public static final String SUBTITLE_LANGUAGE = "subtitlelanguage";					// text type
	public static final String EXTRAS = "extras";					// text type 
	
	/**
	 * Same column name as PlayInfoColumns.MATCHES_CONTENT, so qualify it with the table name in
	 * joins.
	 */
	public static final String MATCHES_CONTENT = "matchescontent";				//int type
	
	/**
	 * Not a column of the CodecInfo table created by PlayInfoDbHelper.
	 */
	public static final String SUBTITLE_SIZE = "subtitlesize";				
	
	/**
	 * Equal in value to CodecInfo.TYPE_UNKNOWN (0) and TYPE_VIDEO (1).
	 */
	public static final int MEDIA_TYPE_0 = 0;					//  - unknown 0
	public static final int MEDIA_TYPE_1 = 1;					//  - video 1
}
