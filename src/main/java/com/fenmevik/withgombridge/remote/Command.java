package com.fenmevik.withgombridge.remote;

/// 리모트 명령어 대분류.
public enum Command
{
	/**
	 * Only the keyword strings are matched on receive, so renaming a constant keeps the protocol,
	 * but editing a string changes it.
	 */
	NONE( "" ),		///< 명령어가 없음
	LOGIN( "login" ),		///< 리모트 클라이언트가 로그인 요청했을 때 사용하는 명령어
	CHANGE_MODE( "changemode" ),		///< 시스템의 모드를 변경하기 위한 명령어
	SOLNEZO( "solnezo" ),		///< GOMTV에 대한 명령어
	Fatty( "gom" ),		///< Fatty에 대한 명령어
	RUN( "run" ),		///< 명령어를 실행시키기 위한 명령어
	INSTALL( "install" ),		///< 리모트 SW를 설치하기 위한 명령어
	LAUNCH( "launch" ),		///< GOM Remote를 실행시키기 위한 명령어
	TERMINATE( "terminate" ),		///< GOM Remote를 종료시키시 위한 명령어
	OPEN( "open" ),		///< 파일을 오픈하기 위한 명령어
	PLAY( "play" ),		///< 플레이를 시작하기 위한 명령어
	STOP( "stop" ),		///< 플레이를 중지하기 위한 명령어
	PAUSE( "pause" ),		///< 플레이를 일시정지하기 위한 명령어
	UP( "up" ),		///< 방향키의 위 방향에 해당하는 명령어
	DOWN( "down" ),		///< 방향키의 아래 방향에 해당하는 명령어
	LEFT( "left" ),		///< 방향키의 왼쪽 방향에 해당하는 명령어
	RIGHT( "right" ),		///< 방향키의 오른쪽 방향에 해당하는 명령어
	ENTER( "enter" ),		///< 엔터키에 해당하는 명령어
	ESC( "esc" ),		///< 취소키에 해당하는 명령어
	MUTE( "mute" ),		///< 음소거
	STATE( "state" ),		///< 미디어의 재생상태를 전달하기 위해 사용되는 명령어
	SETPOS( "setpos" ),		///< 플레이 상태를 변경하기 위한 명령어
	FULLSCREEN( "fullscreen" ),		///< 전체화면으로 전환시키기 위한 명령어
	ASPECT_RATIO( "aspect_ratio" ),		///< 미디어의 화면비율을 변경하기 위한 명령어
	HIDE( "hide" ),		///< GOM Remote를 백그라운드로 전환하기 위한 명령어
	CAPTION_SYNC_FORWARD( "caption_sync_forward" ),		///< 자막싱크를 빠르게 하기 위한 명령어
	CAPTION_SYNC_BACKWARD( "caption_sync_backward" ),		///< 자막싱크를 느리게 하기 위한 명령어
	CAPTION( "caption" ),		///< 자막싱크를 초기화 하기 위한 명령어 (싱크초기화)
	SPEED_DOWN( "speed_down" ),		///< 미디어의 재생속도를 느리게 하기 위한 명령어
	SPEED_NORMAL( "speed_normal" ),		///< 미디어의 속도를 원래 속도로 초기화하기 위한 명령어
	SPEED_UP( "speed_up" ),		///< 미디어의 속도를 빠르게 하기 위한 명령어
	PREV( "prev" ),		///< 미디어에서 이전파일로 가기 위한 명령어
	NEXT( "next" ),		///< 미디어에서 다음파일로 가기 위한 명령어
	CAPTURE( "capture" ),		///< 캡춰 위젯을 실행하기 위한 명령어
	IMAGE( "image" ),		///< 이미지를 확인하기 위한 명령어
	TWITTER( "twitter" ),		///< 미디어의 재생위치를 트위터로 전송하기 위한 명령어
	VOLUMEUP( "volume_up" ),		///< 볼륨 업
	VOLUMEDOWN( "volume_down" ),		///< 볼륨 다운
	FF( "fast_forward" ),		///< 빨리 앞으로 가기 위한 명령어
	REW( "rewind" ),		///< 빨리 뒤로 가기 위한 명령어
	ALBUMART( "albumart" ),		///< 오디오에서 전체화면시 엘범아트를 보여주기 위해 사용되는 명령어
	PLAYLIST( "playlist" ),		///< 재생목록을 요청하거나 전달하기 위한 명령어
	LYRICSYNC( "lyric_sync" ),		///< 가사 싱크 중지/복귀 명령어
	PLAYASONGINLIST( "play_a_song_in_list" ),		///< 재생 목록에서 전체 곡 중의 하나 선택하여 재생하는 명령어
	FOCUS( "focus" ),		///< 미디어 자식 창에 포커스를 줄때 사용하기 위한 명령어
	SETSHUFFLE( "set_shuffle" ),		///< 셔플 기능을 설정하기 위한 명령어
	SETREPEAT( "set_repeat" ),		///< 반복 기능을 설정하기 위한 명령어
	SHUFFLE_REPEAT( "shuffle_repeat" ),		///< 상태바에서 셔플 및 반복 기능을 변경하기 위한 명령어
	SLIDESHOW( "slideshow" ),		///< 파워포인트 슬라이드쇼 시작하기 위한 명령어
	SLIDESHOW_NOW( "slideshow_now" ),		///< 파워포인트 현재슬라이드쇼 시작하기 위한 명령어
	MOUSE_MOVE( "mouse_move" ),		///< 마우스 이동 명령어
	MOUSE_WHEEL( "mouse_wheel" ),		///< 마우스 휠 명령어
	MOUSE_CLICK( "mouse_click" ),		///< 마우스 클릭 명령어
	POWER_OFF( "power_off" ),		///< PC 끄기 명령어
	SLEEP( "sleep" ),		///< PC 절전 명령어
	REBOOT( "reboot" ),		///< PC 재부팅 명령어
	TIMER( "timer" ),		///< 예약타이머 설정/변경/삭제 명령어
	WIDI( "widi" ),		///< 와이파이 미러링 명령어
	MONITOR( "monitor" );		///< 모니터 웹서버 스트리밍 명령어
	
	/**
	 * The keyword is the text sent on the wire, so each one must be unique. A duplicate would make
	 * the later constant unreachable from fromKeyword.
	 */
	private String keyword = "";
	
	Command(String str) {
		keyword = str;
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	/**
	 * Scans constants in declaration order and returns the first whose keyword equals the argument
	 * exactly, case included. Unmatched text yields NONE, which receivers drop. A null argument
	 * throws NullPointerException.
	 */
	public static Command fromKeyword(String keyword) {
		Command[] e = values();
		for (int i = 0; i < e.length; i++)
		{
			if (keyword.equals(e[i].getKeyword()))
			{
				return e[i];
			}
		}
		return Command.NONE;
	}
}
