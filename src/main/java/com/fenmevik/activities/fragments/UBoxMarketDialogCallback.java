/*
 * Closes the screen through the activity's back handling when either onFirst or onLast fires for
 * request code 100. Other codes do nothing.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;

class UBoxMarketDialogCallback extends ChooserCallback {

    final GUBoxMarketFragment fragment;

    UBoxMarketDialogCallback(final GUBoxMarketFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onFirst(final int requestCode) {
        if (requestCode == 100) {
            // The null check skips the back press when the fragment is no longer attached.
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        }
    }

    @Override
    protected void onLast(final int requestCode) {
        if (requestCode == 100) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        }
    }
}
