package com.fenmevik.cloud.ubox;

public class UBoxDownloadInfo {

	private UPlusDownload ParamSet = null;

	/** JSON response Object */
	class UPlusDownload {
		/*
		 * RT : 처리결과 
		 * RT_MSG : 처리 메시지 
		 * DOWNLOAD_SERVER_URL : 파일 다운로드 서버의 주소 
		 * NONCE : 다운로드서버에 사용할
		 * 인증값
		 */
		String RT;
		String RT_MSG;
		String DOWNLOAD_SERVER_URL;
		String NONCE;

		/**
		 * Nothing here assigns the fields, so they stay null unless set from outside this class.
		 */
		private UPlusDownload() {

		}
	}

	public UBoxDownloadInfo(UPlusDownload paramSet) {
		ParamSet = paramSet;
	}

	/**
	 * Unlike the other wrappers, these getters do not check ParamSet, so it must be non-null.
	 */
	public String getRT() {
		return ParamSet.RT;
	}

	public String getRT_MSG() {
		return ParamSet.RT_MSG;
	}

	public String getDOWNLOAD_SERVER_URL() {
		return ParamSet.DOWNLOAD_SERVER_URL;
	}

	public String getNONCE() {
		return ParamSet.NONCE;
	}
}
