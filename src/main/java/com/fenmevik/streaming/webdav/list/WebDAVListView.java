/*
 * Cloud list view for WebDAV file listings that installs a WebDAVFileAdapter with the
 * item_cloud_listview row layout and hands view click listeners to that adapter.
 */
package com.fenmevik.streaming.webdav.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenmevik.cloud.CloudListView;
import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.gomplayer.LayoutResources;

public class WebDAVListView extends CloudListView<PlaybackItem> {

	public WebDAVListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebDAVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebDAVListView(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		super.initView(context);
		adapter = new WebDAVFileAdapter(context, LayoutResources.item_cloud_listview);
		setAdapter(adapter);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		WebDAVFileAdapter adapter = (WebDAVFileAdapter) this.adapter;
		adapter.setItemClickListener(listener);
	}

}
