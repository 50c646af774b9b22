/*
 * Interface extending f over itself, with boolean checks and String and a_2 getters.
 */
package com.google.android.gms.plus.a.a;

import com.google.android.gms.common.data.f;

public interface c extends f<c> {
    String f();
    boolean g();
    boolean l();
    String m();
    boolean n();
    a_2 o();
    boolean q();
    String r();
    boolean s();
    a_2 u_();
}
