/*
 * Hosts an FTPListAdapter in the base cloud list view and hands click listeners to that adapter
 * instead of to the view.
 */
package com.fenmevik.streaming.ftp.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenmevik.cloud.CloudListView;
import com.fenmevik.gomplayer.LayoutResources;

import org.apache.commons.net.ftp.FTPFile;

/**
 * A list view of FTPFile entries whose item clicks are handled by its FTPListAdapter.
 */
public class FTPListView extends CloudListView<FTPFile> {

	public FTPListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FTPListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FTPListView(Context context) {
		super(context);

	}

	@Override
	protected void initView(Context context) {
		super.initView(context);
		// Assigned after super.initView, so the base adapter field ends up holding an
		// FTPListAdapter, which the cast in setOnClickListener relies on.
		adapter = new FTPListAdapter(context, LayoutResources.item_cloud_listview);
		setAdapter(adapter);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		((FTPListAdapter)adapter).setItemClickListener(l);
	}
}
