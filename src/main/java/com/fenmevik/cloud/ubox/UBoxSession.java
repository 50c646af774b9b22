package com.fenmevik.cloud.ubox;

public class UBoxSession {

	/** JSON response Object */
	/*
	 * result_code : 요청 결과. 0000이면 성공
	 * result_msg : 결과에 대한 메시지
	 */
	private String SSO_KEY;
	private String ONEID_KEY;

	private String result_code;
	private String result_msg;
	private String sso_key;
	private String user_no;
	
	public String getResult_msg() {
		return result_msg;
	}
	
	/**
	 * "0000" parses to 0, so success compares as 0. A non-numeric code throws
	 * NumberFormatException.
	 */
	public int getResult_code() {
		int code;
		if (this.result_code != null)
			code = Integer.parseInt(this.result_code);
		else
			code = 99999; // no result code in the response
		return code;
	}
	
	public String getSso_key() {
		// The lower-case sso_key wins; SSO_KEY is used only when sso_key is null.
		return  (this.sso_key != null) ? this.sso_key : this.SSO_KEY;
	}
	
	public String getUser_no() {
		// The lower-case user_no wins; ONEID_KEY is used only when user_no is null.
		return  (this.user_no != null) ? this.user_no : this.ONEID_KEY;
	}
}
