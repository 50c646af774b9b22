/*
 * Toggles select-all in the fragment's list. fragment.hasMore serves as the select-all flag: each
 * click flips it, applies it to every adapter item and shows the matching on or off checkbox image
 * on the close button.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.fenmevik.gomplayer.DrawableRes;

class UBoxSelectAllClickListener implements View.OnClickListener {

	final GUPlusBoxListFragment fragment;

	UBoxSelectAllClickListener(GUPlusBoxListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hasMore = !fragment.hasMore;
		fragment.adapter.onSetAllCheckFlag(fragment.hasMore);
		if (fragment.hasMore) {
			fragment.setCloseButtonBackground(DrawableRes.check_selectall_on);
		} else {
			fragment.setCloseButtonBackground(DrawableRes.check_selectall_off);
		}
	}
}
