/*
 * Caches the child views of one list or grid item. Each view is looked up under the root on first
 * use and reused on later calls. A getter returns null when the layout lacks that id, and the
 * lookup then repeats on the next call. The five subtitle setters show or hide their label instead
 * of returning it.
 */
package com.fenmevik.filelist.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.fenmevik.gomplayer.ViewIds;

public class ViewHolder {
	private static final String TAG = ViewHolder.class.getSimpleName();

	/**
	 * Every lookup searches below this view, so the holder must be built with the inflated item
	 * root.
	 */
	private View rootView = null;

	private LinearLayout row = null;
	private RelativeLayout container = null;
	private FrameLayout imageContainer = null;
	private CheckBox selectionBox = null;
	private DynamicHeightImageView extImage = null;
	private DynamicHeightImageView dimmedExtImage = null;
	private ImageView newExtImage = null;
	private TextView filename = null;
	private TextView fileCount = null;
	private RelativeLayout fileInfo = null;
	private ImageView progressImage = null;
	private TextView remainTime = null;
	private RelativeLayout inProgress = null;
	private TextView assSubtitle, ssaSubtitle, smiSubtitle, srtSubtitle, rtSubtitle;
	private CheckBox favoriteBox;

	public ViewHolder(final View root) {
		rootView = root;
	}

	/**
	 * The cast assumes the layout declares this id as a LinearLayout; any other view type throws
	 * ClassCastException on the first call.
	 */
	public LinearLayout getRow() {
		if (this.row == null)
			row = (LinearLayout) rootView.findViewById(ViewIds.ll_row);

		return row;
	}

	public RelativeLayout getContainer() {
		if (this.container == null)
			container = (RelativeLayout) rootView.findViewById(ViewIds.item_rl_container);

		return container;
	}

	public FrameLayout getImageContainer() {
		if (this.imageContainer == null)
			imageContainer = (FrameLayout) rootView
					.findViewById(ViewIds.item_fl_image_container);

		return imageContainer;
	}

	/**
	 * The box is returned rather than set here, so its checked state and listeners are handled by
	 * the caller.
	 */
	public CheckBox getSelectionBox()
	{
		if(this.selectionBox == null)
			selectionBox = (CheckBox)rootView.findViewById(ViewIds.cb_selection);
		
		return selectionBox;
	}
	
	public DynamicHeightImageView getExtImage() {
		if (this.extImage == null)
			extImage = (DynamicHeightImageView) rootView.findViewById(ViewIds.iv_ext);

		return extImage;
	}

	/**
	 * The dimmed and plain extension images are separate views, each found and cached on its own.
	 */
	public DynamicHeightImageView getDimmedExtImage() {
		if (this.dimmedExtImage == null)
			dimmedExtImage = (DynamicHeightImageView) rootView.findViewById(ViewIds.iv_ext_dimed);

		return dimmedExtImage;
	}

	public ImageView getNewExtImage() {
		if(newExtImage == null)
			newExtImage = (ImageView)rootView.findViewById(ViewIds.iv_ext_new);
		
		return newExtImage;
	}
	
	public TextView getFilename() {
		if (filename == null)
			filename = (TextView) rootView.findViewById(ViewIds.txt_filename);

		return filename;
	}

	public TextView getFileCount() {
		if (fileCount == null)
			fileCount = (TextView) rootView.findViewById(ViewIds.txt_numfile);

		return fileCount;
	}

	public RelativeLayout getFileInfo() {
		if (fileInfo == null)
			fileInfo = (RelativeLayout) rootView.findViewById(ViewIds.rl_fileinfo);

		return fileInfo;
	}

	public ImageView getProgressImage() {
		if (progressImage == null)
			progressImage = (ImageView) rootView.findViewById(ViewIds.img_progress);

		return progressImage;
	}

	public TextView getRemainTime() {
		if (remainTime == null)
			remainTime = (TextView) rootView.findViewById(ViewIds.txt_remain_time);

		return remainTime;
	}
	
	/**
	 * Same lazy pattern: one findViewById per holder, after which the cached field is returned.
	 */
	public RelativeLayout getInProgress() {
      	if (inProgress == null)
      		inProgress = (RelativeLayout) rootView.findViewById(ViewIds.rl_inprogress);
      	
      	return inProgress;
    }

	/**
	 * GONE takes the label out of the layout, so hidden subtitle tags leave no gap; a layout
	 * without this id throws NullPointerException here instead of returning null.
	 */
	public void setAssSubtitleVisible(boolean set) {
		if(assSubtitle == null)
			assSubtitle = (TextView) rootView.findViewById(ViewIds.txt_file_subtitle_ass);
		
		assSubtitle.setVisibility(set ? View.VISIBLE : View.GONE);
	}
	
	public void setSsaSubtitleVisible(boolean set) {
		if(ssaSubtitle == null)
			ssaSubtitle = (TextView) rootView.findViewById(ViewIds.txt_file_subtitle_ssa);
		
		ssaSubtitle.setVisibility(set ? View.VISIBLE : View.GONE);
	}
	
	public void setSmiSubtitleVisible(boolean set) {
		if(smiSubtitle == null)
			smiSubtitle = (TextView) rootView.findViewById(ViewIds.txt_file_subtitle_smi);
		
		smiSubtitle.setVisibility(set ? View.VISIBLE : View.GONE);
	}
	
	public void setSrtSubtitleVisible(boolean set) {
		if(srtSubtitle == null)
			srtSubtitle = (TextView) rootView.findViewById(ViewIds.txt_file_subtitle_srt);
		
		srtSubtitle.setVisibility(set ? View.VISIBLE : View.GONE);
	}
	
	public void setRtSubtitleVisible(boolean set) {
		if(rtSubtitle == null)
			rtSubtitle = (TextView) rootView.findViewById(ViewIds.txt_file_subtitle_rt);
		
		rtSubtitle.setVisibility(set ? View.VISIBLE : View.GONE);
	}

	/**
	 * Like the other getters, it keeps the view once findViewById finds it and returns that same
	 * view on later calls.
	 */
	public CheckBox getFavoriteBox(){
		if(favoriteBox == null){
			favoriteBox = (CheckBox)rootView.findViewById(ViewIds.cb_favorite);
		}

		return favoriteBox;
	}
}
