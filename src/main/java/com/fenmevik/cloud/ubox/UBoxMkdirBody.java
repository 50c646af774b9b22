/*
 * Request body for folder creation that wraps its parameters under a ParamSet field, which can be
 * replaced after construction.
 */
package com.fenmevik.cloud.ubox;

public class UBoxMkdirBody {
	
	private UBoxMkdirBodyParams ParamSet = null;
	
	/** JSON request body */
	
	public UBoxMkdirBody(UBoxMkdirBodyParams paramSet) {
		this.ParamSet = paramSet;
	}
	
	public UBoxMkdirBodyParams getParamSet() {
		return this.ParamSet;
	}
	
	public void setParamSet(UBoxMkdirBodyParams paramSet) {
		this.ParamSet = paramSet;
	}
}
