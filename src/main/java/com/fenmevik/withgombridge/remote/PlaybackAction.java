/*
 * Enumerates playback actions, each pairing a numeric id with its keyword text; fromKeyword maps
 * text back to a constant.
 */
package com.fenmevik.withgombridge.remote;

/// 재생 동작
public enum PlaybackAction
{
	NONE( 0, "" ),	///< 재생 동작 없음
	PLAY( 1, "play" ),		///< 재생
	PAUSE( 2, "pause" ),	///< 일시 정지
	STOP( 3, "stop" );		///< 정지

	private int id = 0;
	private String keyword = "";

	PlaybackAction(int id, String keyword){
		this.id = id;
		this.keyword = keyword;
	}

	public int getId() { return id; }

	public String getKeyword() {
		return keyword;
	}

	/**
	 * Exact, case-sensitive match; unknown keywords fall back to NONE, and null throws
	 * NullPointerException.
	 */
	public static PlaybackAction fromKeyword(String keyword) {
		PlaybackAction[] e = values();
		for( int i = 0; i < e.length; ++i ) {
			if( keyword.equals( e[i].getKeyword() ) ) {
				return e[i];
			}
		}
		return PlaybackAction.NONE;
	}
}
