/*
 * Binds Google Drive File entries to list or staggered-grid rows, picking the row layout, icon,
 * thumbnail and text alignment from PlayerSettings.getFileShowMode and the file's MIME type.
 * Per-position checked flags live in a SparseBooleanArray that CheckBoxClickListener flips, and
 * that getView forces to false for folders and queued files in selection mode 1. setItems supplies
 * the transfer queue, and each bind matches the file against it to mark the row as queued, which
 * shows the progress layout and disables the checkbox. Row taps and long presses go through
 * listeners that read the ItemViewTag attached here.
 */
package com.solnezo.common.googledrive;

import android.content.Context;
import android.graphics.Color;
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
import com.google.api.services.drive.model.File;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.volley.ImageViewListener;

import java.util.ArrayList;

class GoogleDriveFileAdapter extends ArrayAdapter<File> {
	/**
	 * Supplies the context, the activity and selectionMode; the fragment must be attached to an
	 * activity when a row is first inflated, since getActivity() is dereferenced.
	 */
	final GoogleDriveListFragment fragment;

	/**
	 * A row counts as queued when its getDownloadUrl() value equals some item's getItemId(); null skips
	 * matching.
	 */
	protected ArrayList<TransferItem> items = new ArrayList();
	/**
	 * Keyed by adapter position, not by file, so the flags follow positions if the list contents
	 * change; a position with no entry reads as unchecked.
	 */
	protected SparseBooleanArray checkedStates = new SparseBooleanArray();

	public GoogleDriveFileAdapter(GoogleDriveListFragment paramGoogleDriveListFragment, Context paramContext, int paramInt) {
		super(paramContext, paramInt);

		this.fragment = paramGoogleDriveListFragment;
	}

	/**
	 * The list reference is kept as given, not copied; notifyDataSetChanged rebinds the visible
	 * rows so their queued flags are recomputed against the new list.
	 */
	public void setItems(ArrayList<TransferItem> paramArrayList) {
		this.items = paramArrayList;
		notifyDataSetChanged();
	}

	public void setChecked(int paramInt, boolean paramBoolean) {
		if (this.checkedStates != null)
			this.checkedStates.put(paramInt, paramBoolean);
	}

	/**
	 * SparseBooleanArray.get returns false for a key never put, so untouched rows count as
	 * unchecked.
	 */
	public boolean isChecked(int paramInt) {
		boolean bool = false;
		if (this.checkedStates != null)
			bool = this.checkedStates.get(paramInt);
		return bool;
	}

	public void clearChecked() {
		if (this.checkedStates != null)
			this.checkedStates.clear();
	}

	public SparseBooleanArray getCheckedStates() {
		return this.checkedStates;
	}

	/**
	 * A recycled row view is reused as is, so every view property set below must be reset on each
	 * bind, or it carries over from the previous row.
	 */
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		boolean inTransferQueue = false;
		if (paramView == null) {
			LayoutInflater localLayoutInflater = (LayoutInflater)this.fragment.getActivity().getSystemService("layout_inflater");

			// Only modes 0 and 1 inflate a layout; mode 0 uses the list row and mode 1 the
			// staggered-grid row.
			if (PlayerSettings.getFileShowMode(this.fragment.context) == 0)
				paramView = localLayoutInflater.inflate(LayoutResources.item_cloud_listview, null);
			else if (PlayerSettings.getFileShowMode(this.fragment.context) == 1) {
				paramView = localLayoutInflater.inflate(LayoutResources.item_cloud_staggeredgridview, null);
			}
		}

		// A null item returns the view without rebinding it.
		File gfile = (File)getItem(paramInt);
		if (gfile != null) {
			RelativeLayout layoutBody = (RelativeLayout)paramView.findViewById(ViewIds.item_rl_body);
			CheckBox cbSelect = (CheckBox)paramView.findViewById(ViewIds.item_cb_select);
			FrameLayout thumbnailLayout = (FrameLayout)paramView.findViewById(ViewIds.item_fl_image);
			DynamicHeightImageView imageView = (DynamicHeightImageView)paramView.findViewById(ViewIds.item_iv_thumbnail);
			TextView tvName = (TextView)paramView.findViewById(ViewIds.item_tv_title);
			TextView tvDescribe = (TextView)paramView.findViewById(ViewIds.item_tv_describe);
			RelativeLayout layoutProgress = (RelativeLayout)paramView.findViewById(ViewIds.item_rl_progress);

			GoogleDriveListFragment.debugLog("===================================================");
			GoogleDriveListFragment.debugLog("### MimeType = " + gfile.getMimeType());
			GoogleDriveListFragment.debugLog("### Id = " + gfile.getId());
			GoogleDriveListFragment.debugLog("### OriginalFilename = " + gfile.getOriginalFilename());
			GoogleDriveListFragment.debugLog("### FileSize = " + gfile.getFileSize());
			GoogleDriveListFragment.debugLog("### AlternateLink = " + gfile.getAlternateLink());
			GoogleDriveListFragment.debugLog("### DefaultOpenWithLink" + gfile.getDefaultOpenWithLink());
			GoogleDriveListFragment.debugLog("### DownloadUrl = " + gfile.getDownloadUrl());
			GoogleDriveListFragment.debugLog("### EmbedLink = " + gfile.getEmbedLink());
			GoogleDriveListFragment.debugLog("### SelfLink = " + gfile.getSelfLink());
			GoogleDriveListFragment.debugLog("### WebContentLink = " + gfile.getWebContentLink());
			GoogleDriveListFragment.debugLog("### WebViewLink = " + gfile.getWebViewLink());
			GoogleDriveListFragment.debugLog("===================================================");

			// Every branch below calls getMimeType().toLowerCase(), so a file with no MIME type
			// throws here.
			if (PlayerSettings.getFileShowMode(this.fragment.context) == 0) {
				// In list mode the thumbnail is 0.709 of its width tall, and videos are stretched
				// with FIT_XY, while icons stay centered at their own size.
				imageView.setHeightRatio(0.709D);
				tvName.setGravity(Gravity.LEFT);
				tvDescribe.setGravity(Gravity.LEFT);

				if (gfile.getMimeType().toLowerCase().contains("video/"))
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				else
					imageView.setScaleType(ImageView.ScaleType.CENTER);
			}
			else if (PlayerSettings.getFileShowMode(this.fragment.context) == 1) {
				// Grid mode uses a 0.56 ratio and crops video thumbnails; folder titles are
				// centered under the folder icon.
				imageView.setHeightRatio(0.56D);
				if (gfile.getMimeType().toLowerCase().contains("folder")) {
					tvName.setGravity(Gravity.CENTER_HORIZONTAL);
					tvDescribe.setGravity(Gravity.CENTER_HORIZONTAL);
				}
				else {
					tvName.setGravity(Gravity.LEFT);
					tvDescribe.setGravity(Gravity.LEFT);
				}
				if (gfile.getMimeType().toLowerCase().contains("video/"))
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				else {
					imageView.setScaleType(ImageView.ScaleType.CENTER);
				}

			}

			// A non-folder file is in the transfer queue when its download URL matches a queued item
			if (this.items != null) {
				// For a folder the loop breaks on its first pass, so folders never count as
				// queued; an empty list also leaves the flag false. For other files
				// getDownloadUrl() must be non-null once the list has items.
				for (TransferItem transferItem : items)
				{
					if (gfile.getMimeType().toLowerCase().equals("application/vnd.google-apps.folder")) {
						break;
					}
					if (!gfile.getDownloadUrl().equals(transferItem.getSourcePath())) {
						continue;
					}
					inTransferQueue = true;
					break;
				}
			}

			if (this.fragment.selectionMode == 0) {
				cbSelect.setVisibility(View.GONE); }
			else if (this.fragment.selectionMode == 1) {
				if ((gfile.getMimeType().toLowerCase().equals("application/vnd.google-apps.folder")) || (inTransferQueue)) {
					// Writing false here keeps a folder or queued file from staying selected, even
					// if it was checked before it became queued.
					this.checkedStates.put(paramInt, false);
				}
				cbSelect.setVisibility(View.VISIBLE);
				cbSelect.setChecked(isChecked(paramInt)); }

			// Only a queued file in selection mode 1 gets a disabled checkbox here; folders are
			// disabled separately below.
			cbSelect.setEnabled(!(inTransferQueue && this.fragment.selectionMode == 1));
			// Re-enabled on every bind because a recycled view may still be disabled from a folder
			// row.
			layoutBody.setEnabled(true);

			// Folders are matched here by the substring "folder", while the queue loop and
			// checkbox reset test the exact folder MIME type.
			if (gfile.getMimeType().toLowerCase().contains("folder")) {
				thumbnailLayout.setBackgroundColor(0);

				if (this.fragment.selectionMode == 1) {
					layoutBody.setEnabled(false);
					cbSelect.setEnabled(false);
				}

				if (PlayerSettings.getFileShowMode(this.fragment.context) == 0) {
					imageView.setImageResource(DrawableRes.ico_folder1_small);
				} else if (PlayerSettings.getFileShowMode(this.fragment.context) == 1) {
					imageView.setImageResource(DrawableRes.ico_folder1_big);
				}

				tvDescribe.setVisibility(View.GONE);

				layoutProgress.setVisibility(View.GONE);
				// The Boolean tag records whether the progress layout is showing for this row.
				layoutProgress.setTag(Boolean.valueOf(false)); }
			else if (gfile.getMimeType().toLowerCase().contains("video/")) {
				thumbnailLayout.setBackgroundColor(0);
				// The loading placeholder stays visible until the image loader delivers the
				// thumbnail.
				imageView.setImageResource(DrawableRes.thum_loading);

				if (inTransferQueue) {
					layoutProgress.setVisibility(View.VISIBLE);
					layoutProgress.setTag(Boolean.valueOf(true)); } else {
					layoutProgress.setVisibility(View.GONE);
					layoutProgress.setTag(Boolean.valueOf(false));
				}
				try
				{
					// Any exception thrown while fetching the thumbnail is ignored, leaving the
					// placeholder in place.
					String str = gfile.getThumbnailLink();

					imageView.setTag(str);

					AppContext.getImageLoader().get(str, new ImageViewListener(imageView));
				}
				catch (Exception localException) {
				}
				tvDescribe.setVisibility(View.VISIBLE);
				// getFileSize() must be non-null here, as longValue() is called on it.
				tvDescribe.setText(CommonUtil.formatFileSize(gfile.getFileSize().longValue())); } else {
				// Non-video files get a grey background and an icon chosen by the extension of
				// getTitle(): "smi", "srt", or the generic one.
				thumbnailLayout.setBackgroundColor(Color.parseColor("#E4E4E4"));

				// Lowercasing lets an upper-case extension, such as "SRT", pick the same icon as a
				// lower-case one.
				String str = CommonUtil.getExtension(gfile.getTitle()).toLowerCase();

				if (PlayerSettings.getFileShowMode(this.fragment.context) == 0) {
					if (str.equals("smi"))
						imageView.setImageResource(DrawableRes.ico_smi_small);
					else if (str.equals("srt"))
						imageView.setImageResource(DrawableRes.ico_srt_small);
					else {
						imageView.setImageResource(DrawableRes.ico_sub_small);
					}
				}
				else if (PlayerSettings.getFileShowMode(this.fragment.context) == 1) {
					if (str.equals("smi"))
						imageView.setImageResource(DrawableRes.ico_smi_big);
					else if (str.equals("srt"))
						imageView.setImageResource(DrawableRes.ico_srt_big);
					else {
						imageView.setImageResource(DrawableRes.ico_sub_big);
					}
				}

				tvDescribe.setVisibility(View.VISIBLE);
				tvDescribe.setText(CommonUtil.formatFileSize(gfile.getFileSize().longValue()));

				if (inTransferQueue) {
					layoutProgress.setVisibility(View.VISIBLE);
					layoutProgress.setTag(Boolean.valueOf(true));
				}
				else
				{
					layoutProgress.setVisibility(View.GONE);
					layoutProgress.setTag(Boolean.valueOf(false));
				}
			}

			tvName.setText(gfile.getTitle());

			// Stored as a string so CheckBoxClickListener can parse the position back out of it.
			cbSelect.setTag(String.valueOf(paramInt));
			// New listener objects are attached on every bind, replacing those left on a recycled
			// view.
			cbSelect.setOnClickListener(new CheckBoxClickListener(this));
			// The tag carries this bind's position and queued flag, which the click and long-click
			// listeners put into their broadcasts.
			layoutBody.setTag(new ItemViewTag(this.fragment, paramInt, inTransferQueue));
			layoutBody.setOnClickListener(new ItemClickListener(this));
			layoutBody.setOnLongClickListener(new ItemLongClickListener(this));
		}
		return paramView;
	}
	
}
