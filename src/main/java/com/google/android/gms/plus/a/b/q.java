/*
 * Gives indexed access to the rows of a DataHolder. The constructor checks once whether the
 * holder's f() result carries the parcelable flag. If it does, a(i) reads through a k built with
 * ks.a_3; if the result is null or the flag is missing, each call wraps the position in a new vr.
 * b(i) simply delegates to a(i).
 */
package com.google.android.gms.plus.a.b;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.ks;
import com.google.android.gms.internal.vr;

public final class q extends com.google.android.gms.common.data.b_2 {
    private final com.google.android.gms.common.data.k<ks> b;
    public q(final DataHolder holder) {
        super(holder);
        // parcelable entities are read directly; otherwise rows are wrapped on access
        if (holder.f() != null && holder.f().getBoolean("com.google.android.gms.plus.IsSafeParcelable", false)) {
            this.b = new com.google.android.gms.common.data.k<ks>(holder, ks.a_3);
            return;
        }
        this.b = null;
    }

    @Override
    public Object b(final int i) {
        return this.a(i);
    }

	
    public a_2 a(final int i) {
        if (this.b != null) {
            return this.b.a(i);
        }
        return new vr(this.a, i);
    }
   
}
