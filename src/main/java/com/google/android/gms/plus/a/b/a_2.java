/*
 * Interface extending f over itself that declares many read methods. Most of them are boolean
 * checks set between getters that return String, int, nested interface types such as h, i, c and
 * b_2, and lists of k, m and o. No method takes an argument.
 */
package com.google.android.gms.plus.a.b;

import java.util.List;

public interface a_2 extends com.google.android.gms.common.data.f<a_2> {
    boolean A();
    String B();
    boolean C();
    h D();
    boolean F();
    boolean G();
    boolean H();
    String I();
    boolean J();
    i K();
    boolean M();
    String N();
    boolean O();
    int P();
    boolean Q();
    List<k> R();
    boolean T();
    List<m> U();
    boolean W();
    int X();
    boolean Y();
    int Z();
    boolean aa();
    String ab();
    boolean ac();
    String ad();
    boolean ae();
    List<o> af();
    boolean ah();
    boolean ai();
    boolean aj();
    String f();
    boolean g();
    boolean l();
    String m();
    boolean n();
    String o();
    boolean p();
    int q();
    boolean r();
    c s();
    boolean u();
    String v();
    b_2 v_();
    boolean w();
    String x();
    boolean y();
    int z();
}
