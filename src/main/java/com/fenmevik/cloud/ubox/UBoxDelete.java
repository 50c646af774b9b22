/*
 * Wraps a delete-request JSON response holding a result code and message; when no inner object was
 * supplied, every getter returns null and every setter does nothing.
 */
package com.fenmevik.cloud.ubox;

public class UBoxDelete {
	
	// response
	private UPlusDeleteItem ParamSet = null;
	
	/** JSON response Object */
	class UPlusDeleteItem {
		
		/*
		 * RT : 처리결과
		 * RT_MSG : 처리 메시지
		 */
		private String RT;
		private String RT_MSG;
		
		public UPlusDeleteItem(String RT, String RT_MSG) {
			this.RT = RT;
			this.RT_MSG = RT_MSG;
		}

		public String getRT() {
			return RT;
		}

		public void setRT(String rT) {
			RT = rT;
		}

		public String getRT_MSG() {
			return RT_MSG;
		}

		public void setRT_MSG(String rT_MSG) {
			RT_MSG = rT_MSG;
		}
	}
	
	/**
	 * paramSet may be null; each accessor checks for it instead of throwing.
	 */
	public UBoxDelete(UPlusDeleteItem paramSet) {
		ParamSet = paramSet;
	}
	
	public String getRT() {
		return (this.ParamSet != null) ? this.ParamSet.getRT() : null;
	}
	
	public void setRT(String rt) {
		if (this.ParamSet != null) {
			this.ParamSet.setRT(rt);
		}
	}
	
	public String getRT_MSG() {
		return (this.ParamSet != null) ? this.ParamSet.getRT_MSG() : null;
	}
	
	public void setRT_MSG(String rt_msg) {
		if (this.ParamSet != null) {
			this.ParamSet.setRT_MSG(rt_msg);
		}
	}
}
