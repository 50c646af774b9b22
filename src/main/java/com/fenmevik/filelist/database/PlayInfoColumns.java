/*
 * Names the playinfo table and its columns as string constants and defines int values used as
 * column values or defaults; _ID and _COUNT come from BaseColumns. PlayInfoDbHelper builds the
 * table from these names, so changing a constant's value changes the schema. An existing database
 * only receives the change after a DATABASE_VERSION change makes the helper drop and recreate its
 * tables.
 */
package com.fenmevik.filelist.database;

import android.provider.BaseColumns;

/**
 * 영상정보 PlayInfo 해당 테이블의 column
 */
public final class PlayInfoColumns implements BaseColumns {
	
	public static final int ORIENTATION_0 = 0;
	public static final int ORIENTATION_1 = 1;


	public static final int ASPECT_RATIO_1 = 1;
	public static final int ASPECT_RATIO_2 = 2;
	
	public static final int SUBTITLE_TYPE_0 = 0;
	public static final int SUBTITLE_TYPE_1 = 1;	//subtitletype 컬럼의 기본값
	public static final int SUBTITLE_TYPE_2 = 2;
	public static final int SUBTITLE_TYPE_3 = 3;
	
	public static final int MAX_VALUE_15 = 15;
	
	public static final int DEFAULT_240 = 240;

	public static final int REPEAT_1 = 1;
	public static final int REPEAT_2 = 2;
	public static final int REPEAT_3 = 3;
	
	public static final int DEFAULT_CODEC_INDEX = -1;	//기본 코덱인덱스 -1

	public static final String TABLE_NAME = "playinfo";
	/**
	 * The only playinfo column besides _ID declared not null in onCreate, so every insert must
	 * supply it.
	 */
	public static final String FILE_PATH = "filepath";
	public static final String PLAY_TIME = "playtime";
	public static final String DURATION = "duration";					//long videofile	
	public static final String THUMBNAIL = "thumbnail";
	public static final String UPDATED = "updated";
	public static final String COMPLETED = "completed";
	
	/**
	 * No longer part of playinfo's CREATE TABLE in PlayInfoDbHelper; only the codec table defines
	 * a width column.
	 */
	@Deprecated
	public static final String WIDTH = "width";					// 코덱 테이블로 이동
	@Deprecated
	public static final String HEIGHT = "height";				// 코덱 테이블로 이동
	
	public static final String FILE_TYPE = "filetype";
	public static final String DIRECTORY_PATH = "directorypath";
	public static final String MODIFICATION_DATE = "modificationdate";
	public static final String FILE_FORMAT = "fileformat";
	public static final String FILE_SIZE = "filesize";
	public static final String FILE_NAME = "filename";
	
	public static final String MATCHES_CONTENT = "matchescontent";				//int type
	public static final String SUBTITLE_TYPE = "subtitletype";
	public static final String SUBTITLE_PATH = "subtitlepath";							//text 경로 
		
	public static final String CURRENT_AUDIO_CODEC_INDEX = "currentaudiocodecindex";	//INTEGER(초기화값 -1)
	/**
	 * Unlike the audio index this column gets no SQL default, so rows inserted without it hold
	 * NULL rather than -1.
	 */
	public static final String CURRENT_VIDEO_CODEC_INDEX = "currentvideocodecindex";
	
	/**
	 * Created as TEXT in onCreate, not INTEGER like the other two codec-index columns, so SQLite
	 * stores its values with TEXT affinity.
	 */
	public static final String CURRENT_SUBTITLE_CODEC_INDEX = "currentsubtitlecodecindex";
	
	public static final String DIR_SUB_FILE_COUNT = "dirsubfilecount";
	public static final String HAS_DIRECTORY_ITEM = "hasdirectoryitem";
	public static final String DIR_SIZE = "dirSize";
	public static final String FORCED_ORIENTATION = "forcedOrientation";
	public static final String FORCED_ASPECT_RATIO = "forcedAspectRatio";
	
	public static final String FILE_AB_REPEAT_ARRAY = "file_ab_repeat_array";
	public static final String SUBTITLE_LANGUAGE_INDEX_ARRAY = "subtitle_language_index_array"; 			
	public static final String SUBTITLE_FILE_INDEX = "subtitle_file_index";
	/**
	 * Created as REAL while SUBTITLE_SYNC is created as INTEGER, so the two sync columns take
	 * different numeric types.
	 */
	public static final String AUDIO_SYNC = "audio_sync";
	public static final String SUBTITLE_SYNC = "subtitle_sync";
	public static final String FAVORITEST_LIST = "favoritest_list";
}
