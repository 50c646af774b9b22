/*
 * Leaves the current screen through the activity's back handling, then opens the store through
 * UBoxUtil.gotoMarket.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.fenmevik.cloud.ubox.UBoxUtil;

class UBoxMarketClickListener implements View.OnClickListener {

    final GUBoxMarketFragment fragment;

    UBoxMarketClickListener(final GUBoxMarketFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Unlike UBoxMarketDialogCallback, this call has no null check, so the fragment must be
        // attached when clicked.
        fragment.getActivity().onBackPressed();
        UBoxUtil.gotoMarket(fragment.context);
    }

}
