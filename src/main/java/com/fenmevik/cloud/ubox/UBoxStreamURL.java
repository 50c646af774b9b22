/*
 * Wraps a mutable holder of three strings (RT, RT_MSG, STREAMING_URL) and forwards each get and
 * set to it. The outer class tolerates a null holder: its getters then return null and its setters
 * do nothing, so callers need not check before use.
 */
package com.fenmevik.cloud.ubox;

public class UBoxStreamURL {

	/**
	 * Non-static inner class, so an instance can only be created through an enclosing
	 * UBoxStreamURL instance; its fields are stored as given, with no checks.
	 */
	class UPlusStream {
		private String RT;
		private String RT_MSG;
		private String STREAMING_URL;
		
		public UPlusStream(String aRT, String aRT_MSG, String aSTREAMING_URL) {
			RT = aRT;
			RT_MSG = aRT_MSG;
			STREAMING_URL = aSTREAMING_URL;
		}

		public String getRT() {
			return RT;
		}

		public void setRT(String value) {
			RT = value;
		}

		public String getRT_MSG() {
			return RT_MSG;
		}

		public void setRT_MSG(String value) {
			RT_MSG = value;
		}

		public String getSTREAMING_URL() {
			return STREAMING_URL;
		}

		public void setSTREAMING_URL(String value) {
			STREAMING_URL = value;
		}
	}
 
	private UPlusStream ParamSet;

	public UBoxStreamURL(UPlusStream aStream) {
		ParamSet = aStream;
	}
	
	public String getRT() {
		return ParamSet != null ? ParamSet.getRT() : null;
	}

	public void setRT(String value) {
		if (ParamSet != null)
			ParamSet.setRT(value);
	}

	public String getRT_MSG() {
		return ParamSet != null ? ParamSet.getRT_MSG() : null;
	}

	public void setRT_MSG(String value) {
		if (ParamSet != null)
			ParamSet.setRT_MSG(value);
	}

	public String getSTREAMING_URL() {
		return ParamSet != null ? ParamSet.getSTREAMING_URL() : null;
	}

	public void setSTREAMING_URL(String value) {
		if (ParamSet != null)
			ParamSet.setSTREAMING_URL(value);
	}
}
