/*
 * Caches a separator row's title view in its tag so reused rows skip the lookup.
 */
package com.solnezo.common.base;

import android.widget.TextView;

public class SeparatorHolder {
    public TextView titleView;
}
