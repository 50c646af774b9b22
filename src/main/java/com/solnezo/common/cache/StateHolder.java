/*
 * Process-wide holder of one int state, created lazily on the first getInstance call; the state is
 * 0 until setState changes it.
 */
package com.solnezo.common.cache;

public class StateHolder {

	private static StateHolder instance = null;

	private int state;

	private StateHolder() {
	}

	public static StateHolder getInstance() {
		if (instance == null) {
			instance = new StateHolder();
		}
		return instance;
	}
	
	public void setState(int state){
		this.state = state;
	}
	
	public boolean isState(int state){
		return this.state == state;
	}

}
