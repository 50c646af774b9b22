/*
 * Each row comes from getView, which reads three things about its item: the "folder." id prefix,
 * the "video" type, and whether the id matches a queued transfer's source path. These pick the
 * icon or remote thumbnail, the size text, the progress mark and whether the row can be selected.
 * Checked flags are kept by position. RowListener flips them from the checkbox, and they show only
 * while the fragment's viewMode is 21. updateItems must be given the transfer queue so that queued
 * rows are marked.
 */
package com.solnezo.common.onedrive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.volley.ImageViewListener;

import java.util.ArrayList;

/**
 * Binds OneDrive items to rows of the layout given (list rows or staggered grid cells). Clicks and
 * long clicks go out as the "com.fenmevik.player.file.onclick" / "onlongclick" broadcasts with the
 * position and whether the item is queued for transfer.
 */
class ItemAdapter extends ArrayAdapter<CloudItem> {
	/**
	 * Read for viewMode on every bind and for the context that local broadcasts go through.
	 */
	final OneDriveListFragment fragment;
	/**
	 * Also picks the styling: item_cloud_listview means list rows, any other layout grid cells.
	 */
	private final int layout;

	/** Queued transfers; a row whose id equals an item's source path shows the progress mark. */
	private ArrayList<TransferItem> items = new ArrayList<TransferItem>();
	/** Checked flags by position, kept until cleared. */
	private SparseBooleanArray checkedItems = new SparseBooleanArray();

	ItemAdapter(OneDriveListFragment fragment, Context context, int layout) {
		super(context, layout);
		this.fragment = fragment;
		this.layout = layout;
	}

	public void updateItems(ArrayList<TransferItem> items) {
		// Keeps the caller's list itself, not a copy; null is allowed and marks nothing as queued.
		this.items = items;
		notifyDataSetChanged();
	}

	public void setChecked(int position, boolean checked) {
		checkedItems.put(position, checked);
	}

	public void setItemChecked(int position, boolean checked) {
		setChecked(position, checked);
	}

	public boolean isChecked(int position) {
		// SparseBooleanArray gives false for a position never set.
		return checkedItems.get(position);
	}

	public void clearSelection() {
		checkedItems.clear();
	}

	public SparseBooleanArray getCheckedItems() {
		// The live array: changes made through it change the adapter's selection.
		return checkedItems;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		boolean list = layout == LayoutResources.item_cloud_listview;
		// Only a missing row is inflated; a row passed in is rebound with the new item.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(layout, null);
		}
		CloudItem item = getItem(position);
		RelativeLayout body = (RelativeLayout) view.findViewById(ViewIds.item_rl_body);
		CheckBox select = (CheckBox) view.findViewById(ViewIds.item_cb_select);
		FrameLayout thumbnailLayout = (FrameLayout) view.findViewById(ViewIds.item_fl_image);
		DynamicHeightImageView imageView = (DynamicHeightImageView) view.findViewById(ViewIds.item_iv_thumbnail);
		TextView name = (TextView) view.findViewById(ViewIds.item_tv_title);
		TextView describe = (TextView) view.findViewById(ViewIds.item_tv_describe);
		RelativeLayout progress = (RelativeLayout) view.findViewById(ViewIds.item_rl_progress);

		// The check ignores case, so "Folder.x" also counts as a folder.
		boolean folder = item.getId().toLowerCase().startsWith("folder.");
		boolean video = item.getType().equals("video");
		boolean queued = false;
		// Folders are never marked queued; files are matched by a linear scan of the queue on each
		// bind.
		if (items != null && !folder) {
			for (TransferItem transferItem : items) {
				if (item.getId().equals(transferItem.getSourcePath())) {
					queued = true;
					break;
				}
			}
		}

		imageView.setHeightRatio(list ? 0.709D : 0.56D);
		// Only grid folders centre their name; list rows and grid files stay left-aligned.
		int gravity = !list && folder ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT;
		name.setGravity(gravity);
		describe.setGravity(gravity);
		// Icons are drawn unscaled; video thumbnails stretch to list rows and crop to grid cells.
		imageView.setScaleType(!video ? ImageView.ScaleType.CENTER : list ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);

		// In selection mode folders and queued files can't be checked.
		if (fragment.viewMode == 21) {
			if (folder || queued) {
				// Written back into checkedItems, so a folder or queued row checked earlier is
				// dropped from getCheckedItems.
				checkedItems.put(position, false);
			}
			select.setVisibility(View.VISIBLE);
			select.setChecked(isChecked(position));
		} else {
			select.setVisibility(View.GONE);
		}
		select.setEnabled(!((folder || queued) && fragment.viewMode == 21));
		// A disabled body runs no click listener, so tapping a folder while selecting sends no
		// broadcast.
		body.setEnabled(!(folder && fragment.viewMode == 21));

		if (folder) {
			// Colour 0 is fully transparent, which clears the gray a recycled subtitle row may
			// carry.
			thumbnailLayout.setBackgroundColor(0);
			imageView.setImageResource(list ? DrawableRes.ico_folder1_small : DrawableRes.ico_folder1_big);
			describe.setVisibility(View.GONE);
		} else if (video) {
			thumbnailLayout.setBackgroundColor(0);
			imageView.setImageResource(DrawableRes.thum_loading);
			// The cast holds because FileListCallback builds every "video" item as an
			// OneDriveStreamItem; with no images entry the loading image stays.
			OneDriveThumbnail thumbnail = ((OneDriveStreamItem) item).getThumbnail();
			if (thumbnail != null) {
				imageView.setTag(thumbnail.getSource());
				AppContext.getImageLoader().get(thumbnail.getSource(), new ImageViewListener(imageView));
			}
			describe.setVisibility(View.VISIBLE);
			describe.setText(CommonUtil.formatFileSize(((OneDriveStreamItem) item).getSize()));
		} else {
			thumbnailLayout.setBackgroundColor(Color.parseColor("#E4E4E4"));
			// The extension is lower-cased, so "SRT" and "srt" both get the srt icon; other
			// extensions get the generic one.
			String ext = CommonUtil.getExtension(item.getName()).toLowerCase();
			if (ext.equals("smi")) {
				imageView.setImageResource(list ? DrawableRes.ico_smi_small : DrawableRes.ico_smi_big);
			} else if (ext.equals("srt")) {
				imageView.setImageResource(list ? DrawableRes.ico_srt_small : DrawableRes.ico_srt_big);
			} else {
				imageView.setImageResource(list ? DrawableRes.ico_sub_small : DrawableRes.ico_sub_big);
			}
			describe.setVisibility(View.VISIBLE);
			// Non-video, non-folder items are built as FileItem by FileListCallback, which makes
			// this cast hold.
			describe.setText(CommonUtil.formatFileSize(((FileItem) item).getSize()));
		}
		progress.setVisibility(queued ? View.VISIBLE : View.GONE);
		// The tag carries the queued flag as a Boolean for code that reads the row later.
		progress.setTag(Boolean.valueOf(queued));
		name.setText(item.getName());

		// A new listener on each bind holds this position and queued flag, so recycled rows never
		// act for their old item.
		RowListener listener = new RowListener(this, position, queued);
		select.setOnClickListener(listener);
		body.setOnClickListener(listener);
		body.setOnLongClickListener(listener);
		return view;
	}

	/** The clicks of one row as bound: the checkbox flips its flag, the body broadcasts. */
	static class RowListener implements View.OnClickListener, View.OnLongClickListener {
		private final ItemAdapter adapter;
		private final int position;
		private final boolean transfer;

		RowListener(ItemAdapter adapter, int position, boolean transfer) {
			this.adapter = adapter;
			this.position = position;
			this.transfer = transfer;
		}

		@Override
		public void onClick(View view) {
			if (view instanceof CheckBox) {
				// The CheckBox toggles its own checked mark on click, so flipping the stored flag
				// here keeps the two in step.
				adapter.setChecked(position, !adapter.isChecked(position));
			} else {
				send("com.fenmevik.player.file.onclick");
			}
		}

		@Override
		public boolean onLongClick(View view) {
			send("com.fenmevik.player.file.onlongclick");
			// Returning true consumes the long press, so no ordinary click follows it.
			return true;
		}

		private void send(String action) {
			Intent intent = new Intent(action);
			intent.putExtra("position", position);
			intent.putExtra("transfer", transfer);
			// A LocalBroadcastManager broadcast reaches only receivers in this process.
			LocalBroadcastManager.getInstance(adapter.fragment.context).sendBroadcast(intent);
		}
	}
}
