/*
 * Stores the long-pressed saved site in fragment.siteData and opens its menu, whose delete and
 * rename choices later read that same field. The press is always reported as consumed, so no
 * regular item click follows, even when the item is null and no menu opens.
 */
package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.fenmevik.common.data.FTPSiteData;

class FtpSiteLongClickListener implements AdapterView.OnItemLongClickListener {
    final GFTPLoginFragment fragment;

    FtpSiteLongClickListener(GFTPLoginFragment paramGFTPLoginFragment) {
        this.fragment = paramGFTPLoginFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        this.fragment.siteData = ((FTPSiteData) paramAdapterView.getItemAtPosition(paramInt));
        if (this.fragment.siteData != null) {
            this.fragment.showLongClickMenu(this.fragment.siteData);
        }
        return true;
    }
}
