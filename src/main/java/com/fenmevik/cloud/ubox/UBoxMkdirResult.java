/*
 * Wraps a folder-creation response with result code, message and the new folder's id; with no
 * inner object the getters return null, null and 0.
 */
package com.fenmevik.cloud.ubox;

public class UBoxMkdirResult {

	private UPlusMkdirResultParams ParamSet = null;

	/**
	 * JSON response Object
	 */
	class UPlusMkdirResultParams {
		/*
		 * RT : 처리결과 
		 * RT_MSG : 처리 메시지 
		 * FOLDER_ID : 생성된 폴더의
		 * 고유번호
		 */
		private String RT;
		private String RT_MSG;
		private String FOLDER_ID;

		public UPlusMkdirResultParams(String RT, String RT_MSG, String FOLDER_ID) {
			this.RT = RT;
			this.RT_MSG = RT_MSG;
			this.FOLDER_ID = FOLDER_ID;
		}

		public String getRT() {
			return RT;
		}

		public String getRT_MSG() {
			return RT_MSG;
		}

		/**
		 * The id arrives as a string; a missing or non-numeric value reads as 0, the same as the
		 * null-wrapper case, so 0 means no usable id.
		 */
		public long getFOLDER_ID() {
			long folder_id = 0;
			try	{
				folder_id = Long.parseLong(this.FOLDER_ID);
				return folder_id;
			} catch (Exception e) {
				return 0;
			}
		}
	}

	public UBoxMkdirResult(UPlusMkdirResultParams paramSet) {
		this.ParamSet = paramSet;
	}

	public String getRT() {
		return (this.ParamSet != null) ? this.ParamSet.getRT() : null;
	}

	public String getRT_MSG() {
		return (this.ParamSet != null) ? this.ParamSet.getRT_MSG() : null;
	}

	public long getFOLDER_ID() {
		return (this.ParamSet != null) ? this.ParamSet.getFOLDER_ID() : 0;
	}
}
