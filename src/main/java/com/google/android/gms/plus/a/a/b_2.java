/*
 * Collects values for a kn one setter at a time, and a() builds it. Each setter stores its
 * argument in one field, adds that field's id to ac and returns this, so calls chain, as in new
 * b_2().q("x").a(3).a(). Ids run from 2 to 56 in the field order a to z, A to Z, aa, ab, with 35
 * skipped between G (34) and H (36). Setter names don't match field names: q writes A. Whether a
 * field was set shows only in ac, not in its value.
 */
package com.google.android.gms.plus.a.a;

import com.google.android.gms.internal.kn;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class b_2 {

    private String A;

    private kn B;

    private String C;

    private String D;

    private String E;

    private String F;

    private kn G;

    private double H;

    private kn I;

    private double J;

    private String K;

    private kn L;

    private List<kn> M;

    private String N;

    private String O;

    private String P;

    private String Q;

    private kn R;

    private String S;

    private String T;

    private String U;

    private kn V;

    private String W;

    private String X;

    private String Y;

    private String Z;

    private kn a;

    private String aa;

    private String ab;

    private List<String> b;

    private kn c;

    private String d;

    private String e;

    private String f;

    private List<kn> g;

    private int h;

    private List<kn> i;

    private kn j;

    private List<kn> k;

    private String l;

    private String m;

    private kn n;

    private String o;

    private String p;

    private String q;

    private List<kn> r;

    private String s;

    private String t;

    private String u;

    private String v;

    private String w;

    private String x;

    private String y;

    private String z;

    // ids of the fields that have been set so far
    private final Set<Integer> ac = new HashSet<Integer>();

    public b_2 A(final String s) {
        this.S = s;
        ac.add(47);
        return this;
    }

    public b_2 B(final String s) {
        this.T = s;
        ac.add(48);
        return this;
    }

    public b_2 C(final String s) {
        this.U = s;
        ac.add(49);
        return this;
    }

    public b_2 D(final String s) {
        this.W = s;
        ac.add(51);
        return this;
    }

    public b_2 E(final String s) {
        this.X = s;
        ac.add(52);
        return this;
    }

    public b_2 F(final String s) {
        this.Y = s;
        ac.add(53);
        return this;
    }

    public b_2 G(final String s) {
        this.Z = s;
        ac.add(54);
        return this;
    }

    public b_2 H(final String aa) {
        this.aa = aa;
        ac.add(55);
        return this;
    }

    public b_2 I(final String ab) {
        this.ab = ab;
        ac.add(56);
        return this;
    }

    /**
     * Passes ac first, then every field in the order a to z, A to Z, aa, ab. A field never set
     * goes as null, 0 or 0.0, so only ac tells a deliberate a(0) apart from an absent h. Each call
     * passes this builder's same set instance.
     */
    public a_2 a() {
        return new kn(ac, a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, aa, ab);
    }

    /**
     * The overloads of a are picked by static argument type: a(2.5) sets H with 36, a(2) sets h
     * with 9, and a("x") sets d with 5. A bare null literal won't compile, because the String,
     * List and a_2 overloads are equally specific, so cast it first.
     */
    public b_2 a(final double d) {
        this.H = d;
        ac.add(36);
        return this;
    }

    /**
     * a(0) still records 9, so a zero is reported as set. A repeated call overwrites h and leaves
     * ac as it was, since the HashSet keeps a single 9.
     */
    public b_2 a(final int h) {
        this.h = h;
        ac.add(9);
        return this;
    }

    /**
     * Accepts the interface type but stores it as kn, so the argument must be a kn or null.
     * Anything else throws ClassCastException before ac changes. The same holds for the other a_2
     * setters.
     */
    public b_2 a(final a_2 a_) {
        this.a = (kn) a_;
        ac.add(2);
        return this;
    }

    public b_2 a(final String d) {
        this.d = d;
        ac.add(5);
        return this;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list are seen through b.
     */
    public b_2 a(final List<String> b) {
        this.b = b;
        ac.add(3);
        return this;
    }

    public b_2 b(final double d) {
        this.J = d;
        ac.add(38);
        return this;
    }

    public b_2 b(final a_2 a_) {
        this.c = (kn) a_;
        ac.add(4);
        return this;
    }

    public b_2 b(final String e) {
        this.e = e;
        ac.add(6);
        return this;
    }

    /**
     * The raw List cast only changes the compile-time type and checks no elements. An element that
     * isn't a kn fails with ClassCastException later, when it is read as kn. The list setters c,
     * d, e and f behave the same way.
     */
    public b_2 b(final List<a_2> g) {
        this.g = (List<kn>) (List) g;
        ac.add(8);
        return this;
    }

    public b_2 c(final a_2 a_) {
        this.j = (kn) a_;
        ac.add(11);
        return this;
    }

    public b_2 c(final String f) {
        this.f = f;
        ac.add(7);
        return this;
    }

    public b_2 c(final List<a_2> i) {
        this.i = (List<kn>) (List) i;
        ac.add(10);
        return this;
    }

    public b_2 d(final a_2 a_) {
        this.n = (kn) a_;
        ac.add(15);
        return this;
    }

    public b_2 d(final String l) {
        this.l = l;
        ac.add(13);
        return this;
    }

    public b_2 d(final List<a_2> k) {
        this.k = (List<kn>) (List) k;
        ac.add(12);
        return this;
    }

    public b_2 e(final a_2 a_) {
        this.B = (kn) a_;
        ac.add(29);
        return this;
    }

    public b_2 e(final String m) {
        this.m = m;
        ac.add(14);
        return this;
    }

    public b_2 e(final List<a_2> r) {
        this.r = (List<kn>) (List) r;
        ac.add(19);
        return this;
    }

    public b_2 f(final a_2 a_) {
        this.G = (kn) a_;
        ac.add(34);
        return this;
    }

    public b_2 f(final String o) {
        this.o = o;
        ac.add(16);
        return this;
    }

    public b_2 f(final List<a_2> list) {
        this.M = (List<kn>) (List) list;
        ac.add(41);
        return this;
    }

    public b_2 g(final a_2 a_) {
        this.I = (kn) a_;
        ac.add(37);
        return this;
    }

    public b_2 g(final String p) {
        this.p = p;
        ac.add(17);
        return this;
    }

    public b_2 h(final a_2 a_) {
        this.L = (kn) a_;
        ac.add(40);
        return this;
    }

    public b_2 h(final String q) {
        this.q = q;
        ac.add(18);
        return this;
    }

    public b_2 i(final a_2 a_) {
        this.R = (kn) a_;
        ac.add(46);
        return this;
    }

    public b_2 i(final String s) {
        this.s = s;
        ac.add(20);
        return this;
    }

    public b_2 j(final a_2 a_) {
        this.V = (kn) a_;
        ac.add(50);
        return this;
    }

    public b_2 j(final String t) {
        this.t = t;
        ac.add(21);
        return this;
    }

    /**
     * k through p write u, v, w, x, y and z, recording 22 to 27.
     */
    public b_2 k(final String u) {
        this.u = u;
        ac.add(22);
        return this;
    }

    public b_2 l(final String v) {
        this.v = v;
        ac.add(23);
        return this;
    }

    public b_2 m(final String w) {
        this.w = w;
        ac.add(24);
        return this;
    }

    public b_2 n(final String x) {
        this.x = x;
        ac.add(25);
        return this;
    }

    public b_2 o(final String y) {
        this.y = y;
        ac.add(26);
        return this;
    }

    public b_2 p(final String z) {
        this.z = z;
        ac.add(27);
        return this;
    }

    /**
     * q through z write A, C, D, E, F, K, N, O, P and Q, recording 28 to 45. The ids left between
     * them belong to the kn and double setters.
     */
    public b_2 q(final String s) {
        this.A = s;
        ac.add(28);
        return this;
    }

    public b_2 r(final String s) {
        this.C = s;
        ac.add(30);
        return this;
    }

    public b_2 s(final String s) {
        this.D = s;
        ac.add(31);
        return this;
    }

    public b_2 t(final String s) {
        this.E = s;
        ac.add(32);
        return this;
    }

    public b_2 u(final String s) {
        this.F = s;
        ac.add(33);
        return this;
    }

    public b_2 v(final String s) {
        this.K = s;
        ac.add(39);
        return this;
    }

    public b_2 w(final String s) {
        this.N = s;
        ac.add(42);
        return this;
    }

    public b_2 x(final String s) {
        this.O = s;
        ac.add(43);
        return this;
    }

    public b_2 y(final String s) {
        this.P = s;
        ac.add(44);
        return this;
    }

    public b_2 z(final String s) {
        this.Q = s;
        ac.add(45);
        return this;
    }
}
