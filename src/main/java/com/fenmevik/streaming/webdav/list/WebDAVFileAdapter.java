/*
 * Binds the PlaybackItem entries of a WebDAV listing to rows of the cloud list, and tells the
 * check listener whether any row is checked and whether all selectable rows are. It works on the
 * file list, transfer list, checked indices and recycle list inherited from CloudListAdapter. The
 * item's type picks the row: a folder icon, a loading thumbnail with a size line, or a subtitle
 * icon chosen by extension. A progress overlay shows when a transfer has the item's thumbnail path
 * as its source.
 */
package com.fenmevik.streaming.webdav.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.fenmevik.cloud.CloudListAdapter;
import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.utils.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WebDAVFileAdapter extends CloudListAdapter<PlaybackItem> {

	View.OnClickListener clickListener = null;

	public WebDAVFileAdapter(Context context, int layoutId_) {
		super(context, layoutId_);
	}

	public void setItemClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Returns the inherited list itself rather than a copy, so edits to it change the rows on the
	 * next refresh.
	 */
	public ArrayList<PlaybackItem> getFiles() {
		return files;
	}

	@Override
	public void onSetAllCheckFlag(boolean isAll) {

	}

	/**
	 * Before the usual refresh, reports onFlagChanged for at least one checked row and
	 * onStateChanged for all selectable rows checked; nothing is reported without a listener or a
	 * checked index list.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (itemCheckChangedListener != null) {
			if (getCheckedItemIndex() != null) {
				if (getCheckedItemIndex().size() > 0) {
					itemCheckChangedListener.onFlagChanged(true);
				} else {
					itemCheckChangedListener.onFlagChanged(false);
				}

				if (files != null) {
					// Selectable rows are all entries minus folders (type 1) and minus files whose
					// thumbnail path is the source of a transfer of the tested cloud type; for
					// example five entries with one folder and one such file give 3, so three
					// checked rows report all-checked.
					int itemCount = files.size();
					for(int i = 0; i < files.size(); i++) {
						PlaybackItem fl = files.get(i);
						if(fl.getType() == 1) {
							itemCount--;
							continue;
						}
						
						if(transferItems != null) {
							for(TransferItem ti : transferItems) {
								if(ti.getCloudType() == CloudType.GOMBRIDGE) {
									if(fl.getThumbnailPath().equals(ti.getSourcePath())){
										itemCount--;
										// Stopping at the first matching transfer subtracts a file
										// at most once, even if several transfers share its path.
										break;
									}
								}
							}
						}
					}
					
					// Only the counts are compared, not which rows are checked.
					if (itemCount == getCheckedItemIndex().size()) {
						itemCheckChangedListener.onStateChanged(true);
					} else {
						itemCheckChangedListener.onStateChanged(false);
					}
				}
			}
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Reuses convertView when given; otherwise inflates a new row and records it only through a
	 * weak reference, which does not stop the row from being garbage collected.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(layoutId, null);
			mRecycleList.add(new WeakReference<View>(convertView));
		}
		
		RelativeLayout rl_body = (RelativeLayout) convertView.findViewById(ViewIds.item_rl_body);
		CheckBox item_cb = (CheckBox) convertView.findViewById(ViewIds.item_cb_select);
		FrameLayout item_fl_image = (FrameLayout) convertView.findViewById(ViewIds.item_fl_image);
		DynamicHeightImageView item_iv = (DynamicHeightImageView) convertView.findViewById(ViewIds.item_iv_thumbnail);

		TextView item_tv = (TextView) convertView.findViewById(ViewIds.item_tv_title);
		TextView describeTV = (TextView) convertView.findViewById(ViewIds.item_tv_describe);

		RelativeLayout progressRL = (RelativeLayout) convertView.findViewById(ViewIds.item_rl_progress);

		// A null entry returns the row unbound; a type other than 1, 0 or -1 gets only the shared
		// resets below and keeps the previous icon and overlay.
		PlaybackItem f = files.get(position);
		if (f != null) {
			boolean contain = false;
			
			// contain is true when any transfer, of any cloud type, has this item's thumbnail path
			// as its source; it drives the progress overlay and, for plain files, the title's tag.
			if(transferItems != null) {
				for(TransferItem ti : transferItems) {
					if(f.getThumbnailPath().equals(ti.getSourcePath())){
						contain = true;
						break;
					}
				}
			}
			
			// The title text comes from the file path, while transfer matching uses the thumbnail
			// path.
			String thumbPath = f.getFilePath();
			// title
			item_cb.setVisibility(View.GONE);
			// Each bind starts from enabled views with the checkbox hidden, because a recycled row
			// may carry state from the item it showed before.
			rl_body.setEnabled(true);
			item_cb.setEnabled(true);
			item_tv.setEnabled(true);
			item_tv.setText(thumbPath);

			// Type 1 is drawn as a folder: no progress overlay, no size line, and the title tag is
			// set to true.
			if (f.getType() == 1) {
				progressRL.setVisibility(View.GONE);
				item_tv.setTag(true);
				item_fl_image.setBackgroundColor(Color.TRANSPARENT);
				item_iv.setScaleType(ImageView.ScaleType.CENTER);
				item_iv.setImageResource(DrawableRes.ico_folder1_small);
				item_iv.setEnabled(true);
				// describe
				describeTV.setVisibility(View.GONE);
			} else if (f.getType() == 0) {
				// For type 0 the overlay shows only while a transfer matches, and the line under
				// the title shows getEndTime formatted as a file size.
				if (contain) {
					progressRL.setVisibility(View.VISIBLE);
				} else {
					progressRL.setVisibility(View.GONE);
				}
				item_tv.setTag(contain);
				item_fl_image.setBackgroundColor(Color.TRANSPARENT);
				item_iv.setScaleType(ImageView.ScaleType.CENTER);
				item_iv.setImageResource(DrawableRes.thum_loading);
				// describe
				describeTV.setVisibility(View.VISIBLE);
				describeTV.setText(CommonUtil.formatFileSize(f.getEndTime()));
			} else if (f.getType() == -1) {
				if (contain) {
					progressRL.setVisibility(View.VISIBLE);
				} else {
					progressRL.setVisibility(View.GONE);
				}
				item_fl_image.setBackgroundColor(Color.parseColor("#E4E4E4"));
				item_iv.setScaleType(ImageView.ScaleType.CENTER);

				// The lowercased extension picks the icon: smi and srt each have their own, and
				// any other extension gets the generic subtitle icon.
				String ext = CommonUtil.getExtension(thumbPath).toLowerCase();
				if (ext.equals("smi"))
					item_iv.setImageResource(DrawableRes.ico_smi_small);
				else if (ext.equals("srt"))
					item_iv.setImageResource(DrawableRes.ico_srt_small);
				else
					item_iv.setImageResource(DrawableRes.ico_sub_small);
				item_iv.setTag(null);
				// describe
				describeTV.setVisibility(View.VISIBLE);
				describeTV.setText(CommonUtil.formatFileSize(f.getEndTime()));
			}
		}

		return convertView;
	}

}
