/*
 * Binds FTPFile entries into cloud list rows. On each refresh it tells the registered listener
 * whether any item is checked and whether every checkable entry is; directories and files already
 * in a GOMBRIDGE transfer are not checkable. getView shows a folder icon, a subtitle icon with the
 * size, or a loading placeholder with the size. It also shows a progress area for files whose
 * remote path is in the transfer list. files, transferItems and m_extra_string come from the base
 * class and are only read here.
 */
package com.fenmevik.streaming.ftp.list;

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
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.utils.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPFile;

/**
 * List adapter for FTPFile entries. It reports check changes and marks entries that appear in the
 * transfer list.
 */
public class FTPListAdapter extends CloudListAdapter<FTPFile> {

	/**
	 * Stored by setItemClickListener, which FTPListView's setOnClickListener calls.
	 */
	View.OnClickListener itemClickListener = null;
	private Context context;

	public FTPListAdapter(Context context, int layoutId) {
		super(context, layoutId);
		this.context = context;
	}

	
	public void setItemClickListener(View.OnClickListener l) {
		itemClickListener = l;
	}

	/**
	 * Returns the base class's list itself, not a copy, so callers see and can change the
	 * adapter's entries.
	 */
	public ArrayList<FTPFile> getFiles() {
		return files;
	}
	
	
	@Override
	public void notifyDataSetChanged() {
		// Nothing is reported unless a listener is set and a checked index list exists;
		// super.notifyDataSetChanged still runs either way.
		if (itemCheckChangedListener != null && getCheckedItemIndex() != null) {
			if (getCheckedItemIndex().size() > 0) {
				itemCheckChangedListener.onFlagChanged(true);
			} else {
				itemCheckChangedListener.onFlagChanged(false);
			}
			if (files != null) {
				// The eligible count drops for each entry whose isDirectory() is true and for each entry
				// with a GOMBRIDGE transfer at m_extra_string + "/" + getName(). For example, 10 entries
				// with 2 isDirectory() entries and 1 in transfer leave 7, so 7 checked items report all
				// checked.
				int nTotalFileSize = files.size();
				for (int idx = 0; idx < files.size(); idx++) {
					FTPFile file = files.get(idx);
					if (file.isDirectory()) {
						nTotalFileSize--;
						continue;
					}
					if (transferItems != null) {
						for (TransferItem ti : transferItems) {
							if (ti.getCloudType() == CloudType.GOMBRIDGE) {
								if (String.format("%s/%s", m_extra_string, file.getName()).equals(ti.getSourcePath())) {
									nTotalFileSize--;
									break;
								}
							}
						}
					}
				}
				// The counts must match exactly: with 7 eligible entries, 6 or 8 checked items
				// both report false.
				if (nTotalFileSize == getCheckedItemIndex().size()) {
					itemCheckChangedListener.onStateChanged(true);
				} else {
					itemCheckChangedListener.onStateChanged(false);
				}
			}
		}

		super.notifyDataSetChanged();
	}
	
	@Override
	public void onSetAllCheckFlag(boolean isCheck) {
	}

	/* (non-Javadoc)
	 * @see com.fenmevik.cloud.CloudListAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		boolean isInTransfer = false;
		// Rows are inflated only when no recycled view is offered, and each new row is held weakly
		// so the list does not keep it alive.
		if(convertView == null)
		{
            convertView = mLayoutInflater.inflate(layoutId, null);
            mRecycleList.add(new WeakReference<View>(convertView));
		}
		
		RelativeLayout rlBody = (RelativeLayout) convertView.findViewById(ViewIds.item_rl_body);
		final CheckBox cbxSelect = (CheckBox) convertView.findViewById(ViewIds.item_cb_select);
		FrameLayout flImage = (FrameLayout) convertView.findViewById(ViewIds.item_fl_image);
		DynamicHeightImageView ivThumbnail = (DynamicHeightImageView) convertView.findViewById(ViewIds.item_iv_thumbnail);
		TextView tvTitle = (TextView) convertView.findViewById(ViewIds.item_tv_title);
		TextView tvDescribe = (TextView) convertView.findViewById(ViewIds.item_tv_describe);
		final RelativeLayout rlProgress = (RelativeLayout) convertView.findViewById(ViewIds.item_rl_progress);
		
		// position must be within files; a null entry leaves the recycled row as its previous
		// binding set it.
		FTPFile file = files.get(position);
		
		ivThumbnail.setHeightRatio(0.709);
		
		if (file != null) {
			// Unlike the count in notifyDataSetChanged, this match ignores cloud type: with
			// m_extra_string "/movies", file "a.mp4" matches any transfer whose source path is
			// "/movies/a.mp4".
			if (transferItems != null) {
				for (TransferItem ti : transferItems) {
					if (String.format("%s/%s", m_extra_string, file.getName()).equals(ti.getSourcePath())) {
						isInTransfer = true;
						break;
					}
				}
			}
			String filename = file.getName();
			
			// Each bind resets every view state because recycled rows keep whatever the last
			// position set; the checkbox is hidden on every row.
			cbxSelect.setVisibility(View.GONE);
			rlBody.setEnabled(true);
			cbxSelect.setEnabled(true);
			tvTitle.setEnabled(true);
			tvTitle.setText(filename);
			
			// Directories never show the progress area, even when a transfer path matches.
			if (file.isDirectory()) {
				/* FOLDER */
				rlProgress.setVisibility(View.GONE);
				tvTitle.setTag(true);
				flImage.setBackgroundColor(Color.TRANSPARENT);
				ivThumbnail.setScaleType(ImageView.ScaleType.CENTER);
				ivThumbnail.setImageResource(DrawableRes.ico_folder1_small);
				ivThumbnail.setEnabled(true);
				tvDescribe.setVisibility(View.GONE);
			} else {
				if (isInTransfer) {
					rlProgress.setVisibility(View.VISIBLE);
				} else {
					rlProgress.setVisibility(View.GONE);
				}
				if (CommonUtil.isSubtitleFile(context, file.getName())) {
					flImage.setBackgroundColor(Color.parseColor("#E4E4E4"));
					ivThumbnail.setScaleType(ImageView.ScaleType.CENTER);
					tvTitle.setTag(isInTransfer);
					// The extension is lower-cased first, so "MOVIE.SRT" gets the srt icon; any
					// other subtitle extension gets the generic one.
					String fileExtension = CommonUtil.getExtension(file.getName()).toLowerCase();
					if (fileExtension.equals("smi")) {
						ivThumbnail.setImageResource(DrawableRes.ico_smi_small);
					} else if (fileExtension.equals("srt")) {
						ivThumbnail.setImageResource(DrawableRes.ico_srt_small);
					} else {
						ivThumbnail.setImageResource(DrawableRes.ico_sub_small);
					}
					tvDescribe.setVisibility(View.VISIBLE);
					tvDescribe.setText(CommonUtil.formatFileSize(file.getSize()));
				} else {
					flImage.setBackgroundColor(Color.TRANSPARENT);
					ivThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
					tvTitle.setTag(isInTransfer);
					ivThumbnail.setImageResource(DrawableRes.thum_loading);
					tvDescribe.setVisibility(View.VISIBLE);
					tvDescribe.setText(CommonUtil.formatFileSize(file.getSize()));
				}
			}
		}
		return convertView;
	}

}
