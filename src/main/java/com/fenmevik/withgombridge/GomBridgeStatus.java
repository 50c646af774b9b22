package com.fenmevik.withgombridge;

/** 서버 상태, 응답 코드 목록 */
public enum GomBridgeStatus {
	/** 오류 */
	ERROR(0),
	/** 정상 */
	OK(1),
	/** pw 필요함 */
	PASSWORD_REQ(10),
	/** pw가 다름 */
	PASSWORD_INVALID(11),
	/** 인증 필요함 */
	AUTH_REQ(20),
	/** 인증 실패 */
	AUTH_INVALID(21),
	/** 등록되지 않음 */
	NOT_REGISTERED(30),
	/** 응답 시간 초과 */
	TIME_OUT(9000),
	/** 알 수 없음 */
	UNKNOWN(9999);

	private int code;

	private GomBridgeStatus(int code) {
		this.code = code;
	}

	/** 코드값 */
	public int getCode() {
		return code;
	}

	/** 코드값 파싱 */
	public static GomBridgeStatus fromCode(int code) {
		GomBridgeStatus status = GomBridgeStatus.UNKNOWN;

		switch (code) {
		case 0:
			status = GomBridgeStatus.ERROR;
			break;
		case 1:
			status = GomBridgeStatus.OK;
			break;
		case 10:
			status = GomBridgeStatus.PASSWORD_REQ;
			break;
		case 11:
			status = GomBridgeStatus.PASSWORD_INVALID;
			break;
		case 20:
			status = GomBridgeStatus.AUTH_REQ;
			break;
		case 21:
			status = GomBridgeStatus.AUTH_INVALID;
			break;
		case 30:
			status = GomBridgeStatus.NOT_REGISTERED;
			break;
		case 9000:
			status = GomBridgeStatus.TIME_OUT;
			break;
		default:
			break;
		}

		return status;
	}
}
