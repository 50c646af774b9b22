/*
 * Interface extending f over itself, with two int getters and two boolean methods.
 */
package com.google.android.gms.plus.a.b;

public interface b_2 extends com.google.android.gms.common.data.f<b_2> {
	int f();
	boolean g();
	int j();
	boolean k();
}
