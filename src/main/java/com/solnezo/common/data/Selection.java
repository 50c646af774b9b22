/*
 * Pairs a single index with a list of indices; the no-argument constructor leaves index at 0 and
 * indices null.
 */
package com.solnezo.common.data;

import java.util.ArrayList;

public class Selection {
	public int index;
	public ArrayList<Integer> indices;
	
	public Selection() {
	}
	
	public Selection(int index, ArrayList<Integer> indices) {
		this.index   = index;
		this.indices = indices;
	}

}
