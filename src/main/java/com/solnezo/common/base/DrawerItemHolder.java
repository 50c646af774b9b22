/*
 * Caches a drawer row's icon and title views in its tag for reuse.
 */
package com.solnezo.common.base;

import android.widget.ImageView;
import android.widget.TextView;

public class DrawerItemHolder {
    public ImageView iconView;
    public TextView titleView;
}
