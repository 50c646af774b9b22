/*
 * Serializable holder of two public, mutable ints.
 */
package com.solnezo.common.data;

import java.io.Serializable;

///////////////////////////////////////////////////////////////////////////////
// int 값 2개를 묶은 클래스
///////////////////////////////////////////////////////////////////////////////
public class IntPair implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable across builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	public int first;
	public int second;

	public IntPair(int first, int second) {
		this.first 	 = first;
		this.second	 = second;
	}
}
