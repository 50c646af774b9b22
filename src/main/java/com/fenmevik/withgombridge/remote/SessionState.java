package com.fenmevik.withgombridge.remote;

/**
 * States of a remote session, from established to closed or failed.
 */
public enum SessionState
{
	CONNECTION_ESTABLISHED,		///< 연결이 완료됨
	RECEIVE_READY,		///< 수신이 가능한 상태
	SEND_READY,			///< 전송이 가능한 상태
	CONNECTION_CLOSED,	///< 연결이 끊긴 상태
	STREAM_ERROR,		///< 데이터 교환 중 에러 발생
};
