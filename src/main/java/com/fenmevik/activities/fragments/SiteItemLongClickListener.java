/*
 * Opens the site menu for a long-pressed saved WebDAV site after clearing selectedSite; the long
 * click is always consumed, even when the row has no site.
 */
package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.fenmevik.common.data.WebDAVSiteData;

class SiteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GWebDAVLoginFragment fragment;

	SiteItemLongClickListener(GWebDAVLoginFragment instance) {
		this.fragment = instance;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view,
			int position, final long id) {
		final WebDAVSiteData site = (WebDAVSiteData) parent
				.getItemAtPosition(position);

		if (site != null) {
			fragment.selectedSite = null; // 초기화
			fragment.showLongClickMenu(site);
		}

		return true;
	}

};
