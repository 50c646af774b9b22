package com.fenmevik.parser.subtitle.listener;

/**
 * 자막 파싱후에 처리한 결과를 알려주는 리스너
 *
 */
public interface ResultListener {
	/**
	 * Controller codes: 0 success, -1 unknown format, -2 parse error, -3 no data.
	 */
	void onResult(int result, String path);
}
