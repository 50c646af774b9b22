/*
 * Reduces selection to a flag: checkedCount becomes 1 when state is true and 0 otherwise, so it
 * shows whether something is checked, not how many. onStateChanged is ignored.
 */
package com.fenmevik.activities.fragments;

import com.fenmevik.filelist.listener.BooleanListener;

class GBridgeSelectionListener implements BooleanListener {
    final GBridgeFragment fragment;
    GBridgeSelectionListener(final GBridgeFragment gFragment) {
        fragment = gFragment;
    }

    @Override
    public void onFlagChanged(final boolean state) {
        if (state) {
            fragment.checkedCount = 1;
        } else {
            fragment.checkedCount = 0;
        }
    }

    @Override
    public void onStateChanged(final boolean state) { }
}
