/*
 * Binds PlaybackItem rows whose type decides the layout: 1 is a folder, -1 a subtitle file, and
 * any other value a video. Each row has a checkbox that shows the favorite flag in normal mode and
 * the user's selection in edit mode (21). getView reuses one ViewHolder per row view and seeds
 * checkArray from the database outside edit mode. It then decides whether the row's path has a
 * transfer in START or TRANSFER state and hands off to one of the three bind methods. Rows whose
 * path is the external storage root or matches any transfer source are left out of select-all and
 * of the all-selected count that notifyDataSetChanged reports.
 */
package com.fenmevik.filelist.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;

import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.cloud.CloudListAdapter;
import com.fenmevik.core.finder.ThumbnailRunnable;
import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.filelist.listener.ProgressListener;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.TransferState;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FileListAdapter extends CloudListAdapter<PlaybackItem> {

	/**
	 * Shared with CheckBoxClickListener, which writes favorite flags through it; read here for
	 * favorite flags, codec rows and stored thumbnail paths.
	 */
	SQLiteDatabase database = null;
	/**
	 * Told the item id when a stored thumbnail path points at a file that does not exist; may stay
	 * null, in which case nothing is notified.
	 */
	private ProgressListener thumbnailListener = null;

	/**
	 * Read by CheckBoxClickListener; when true, clearing a favorite removes that row from files.
	 */
	boolean removeOnUncheck = false;
	/**
	 * Used for show-mode settings, strings and the cache directory here, and by the click
	 * listeners to reach LocalBroadcastManager.
	 */
	Context context;
	
	public FileListAdapter(Context context, int layoutId, SQLiteDatabase database) {
		super(context, layoutId);
		this.context = context;
		this.database = database;
	}
	
	public void setThumbnailListener(ProgressListener listener)
	{
		this.thumbnailListener = listener;
	}

	/**
	 * Before redrawing, tells itemCheckChangedListener whether any row is checked (onFlagChanged)
	 * and whether every selectable row is checked (onStateChanged). The selectable count is
	 * files.size() minus the external storage root and rows matching any transfer source, whatever
	 * that transfer's state. Example: 5 files, one external root and one transfer source give 3,
	 * so onStateChanged(true) only when getCheckedItemIndex() has exactly 3 entries.
	 */
	@Override
	public void notifyDataSetChanged() {
		if(itemCheckChangedListener != null && getCheckedItemIndex() != null) {
			if(getCheckedItemIndex().size() > 0) {
				itemCheckChangedListener.onFlagChanged(true);
			} else {
				itemCheckChangedListener.onFlagChanged(false);
			}
			
			// check if all files selected
			if(files != null) {
				int itemCount = files.size();
				
				for(int i = 0; i < files.size(); i++) {
					String path = files.get(i).getThumbnailPath();
					if(AppConstants.EXTERNAL_STORAGE_PATH.equals(path)) {
						// This is external storage
						itemCount -= 1;
					} else {
						// check transfer item
						if(transferItems != null) {
							for(TransferItem item : transferItems) {
								if(path.equals(item.getSourcePath())) {
									itemCount -= 1;
									// One match is enough: a path listed by several transfers
									// still lowers the count by only one.
									break;
								}
							}
						}
					}
				}
				
				if(itemCount == getCheckedItemIndex().size()) {
					itemCheckChangedListener.onStateChanged(true);
				} else {
					itemCheckChangedListener.onStateChanged(false);
				}
			}
		}
		// Called last so the listeners hear about the new check state before the rows are redrawn.
		super.notifyDataSetChanged();
	}
	
	/**
	 * Checks the old mode before super changes it: entering edit mode from another mode clears
	 * checkArray, so favorite flags seeded by getView do not turn into selections. Switching to 21
	 * while already in 21 keeps the current selection.
	 */
	@Override
	public void setListEditMode(int value) {
		if (value == 21 && mFlagListEditMode != 21 && checkArray != null) {
			checkArray.clear();
		}
		super.setListEditMode(value);
	}

	/**
	 * Sets each selectable row to isChecked and skips the external storage root and any transfer
	 * source path, whose entries stay as they were. Does nothing, not even a redraw, when
	 * checkArray or files is null or the list is empty.
	 */
	@Override
	public void onSetAllCheckFlag(boolean isChecked) {
		if(checkArray != null && files != null && files.size() > 0) {
			for(int i = 0; i < files.size(); i++) {
				String path = files.get(i).getThumbnailPath();
		
				boolean inTransfer = false;
				// check transfer item
				if(transferItems != null) {
					for(TransferItem item : transferItems) {
						if(path.equals(item.getSourcePath())) {
							inTransfer = true;
							break;
						}
					}
				}
				
				if(!AppConstants.EXTERNAL_STORAGE_PATH.equals(path) && !inTransfer) {
					checkArray.put(i, isChecked);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// First time view is initial
		if(convertView == null) {
			// build a new view
			convertView = mLayoutInflater.inflate(layoutId, null);
			// create holder
			viewHolder = new ViewHolder(convertView);
			// register holder in convertView
			convertView.setTag(viewHolder);
			
			// Held through a weak reference, so this list does not keep a discarded row view from
			// being collected.
			mRecycleList.add(new WeakReference(convertView));
		} else {
			// get previous holder
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Flags are seeded on every bind, for new and recycled views alike: the favorite state
		// outside edit mode. setListEditMode clears them when edit mode (21) begins.
		if(position >= 0 && mFlagListEditMode != 21) {
			if(DbUtil.getFavorite(database, files.get(position).getThumbnailPath()) == 1) {
				checkArray.put(position, true); 
			} else {
				checkArray.put(position, false); 
			}
		}
		
		// In edit mode this is the stored selection; otherwise it is the favorite flag just loaded
		// above.
		boolean isChecked = isChecked(position);
		PlaybackItem item = files.get(position);
		if(item != null) {
			String path = item.getThumbnailPath();
			
			boolean inTransfer = false;
			
			// Only a transfer in START or TRANSFER state marks the row busy. The first transfer
			// with a matching source path decides, so a finished transfer listed first leaves the
			// row enabled.
			if(transferItems != null) {
				for(TransferItem transferItem : transferItems) {
					if(path.equals(transferItem.getSourcePath())) {
						
						if(transferItem.getState() == TransferState.START ||
								transferItem.getState() == TransferState.TRANSFER) {
							inTransfer = true;
						}
						
						break;
					}
				}
			}
			
			// edit mode
			if(mFlagListEditMode == 21) {
				viewHolder.getSelectionBox().setVisibility(View.VISIBLE);
				viewHolder.getFavoriteBox().setVisibility(View.GONE);
				
				viewHolder.getSelectionBox().setTag(position);
				viewHolder.getSelectionBox().setChecked(isChecked);
				viewHolder.getSelectionBox().setOnClickListener(cbClickListener);
				
				// A busy row is greyed out as a whole, including its selection box, so it cannot
				// be picked in edit mode.
				if(inTransfer) {
					viewHolder.getRow().setEnabled(false);
					viewHolder.getSelectionBox().setEnabled(false);
					viewHolder.getExtImage().setEnabled(false);
					viewHolder.getDimmedExtImage().setEnabled(false);
					viewHolder.getFilename().setEnabled(false);
					viewHolder.getFileCount().setEnabled(false);
					viewHolder.getProgressImage().setEnabled(false);
					viewHolder.getRemainTime().setEnabled(false);
				} else {
					viewHolder.getRow().setEnabled(true);
					viewHolder.getSelectionBox().setEnabled(true);
					viewHolder.getExtImage().setEnabled(true);
					viewHolder.getDimmedExtImage().setEnabled(true);
					viewHolder.getFilename().setEnabled(true);
					viewHolder.getFileCount().setEnabled(true);
					viewHolder.getProgressImage().setEnabled(true);
					viewHolder.getRemainTime().setEnabled(true);
				}
			} else {
				viewHolder.getSelectionBox().setVisibility(View.GONE);
				
				// folders (1) and subtitles (-1) have no favorite box
				if (item.getType() == 1 || item.getType() == -1) {
					viewHolder.getFavoriteBox().setVisibility(View.GONE);
				} else {
					viewHolder.getFavoriteBox().setVisibility(View.VISIBLE);
					viewHolder.getFavoriteBox().setTag(position);
					viewHolder.getFavoriteBox().setChecked(isChecked);
					// A new listener is created on each bind; it reads the row index from the
					// box's tag set just above.
					viewHolder.getFavoriteBox().setOnClickListener(new CheckBoxClickListener(this));
				}

				viewHolder.getRow().setEnabled(true);
				viewHolder.getExtImage().setEnabled(true);
				viewHolder.getDimmedExtImage().setEnabled(true);
				viewHolder.getFilename().setEnabled(true);
				viewHolder.getFileCount().setEnabled(true);
				viewHolder.getProgressImage().setEnabled(true);
				viewHolder.getRemainTime().setEnabled(true);
			}
			
			viewHolder.getExtImage().setTag(path);
			// 0: small thumbnails, 1: large thumbnails
			if (PlayerSettings.getFileShowMode(context) == 0) {				
				viewHolder.getExtImage().setHeightRatio(0.709);
				viewHolder.getDimmedExtImage().setHeightRatio(0.709);
			}
			else if (PlayerSettings.getFileShowMode(context) == 1) {
				viewHolder.getExtImage().setHeightRatio(0.560);
				viewHolder.getDimmedExtImage().setHeightRatio(0.560);
			}
			
			// All subtitle badges are cleared on each bind so a recycled view never keeps the
			// previous item's badges; only bindVideoItem turns them back on.
			viewHolder.setAssSubtitleVisible(false);
			viewHolder.setSsaSubtitleVisible(false);
			viewHolder.setSmiSubtitleVisible(false);
			viewHolder.setSrtSubtitleVisible(false);
			viewHolder.setRtSubtitleVisible(false);
			
			int type = item.getType();
			if (type == 1) {
				viewHolder.getDimmedExtImage().setEnabled(true);
				bindFolderItem(viewHolder, item);
			} else if (type == -1) {
				bindSubtitleItem(viewHolder, item, inTransfer);
			} else {
				bindVideoItem(viewHolder, item, inTransfer);
			}
			
			// checked is passed as the opposite of the selection box's current state, and path is
			// the file-count view's tag, which bindFolderItem sets to the folder's full path.
			ItemTag itemTag = new ItemTag(this, position, inTransfer, !viewHolder.getSelectionBox().isChecked(), (String) viewHolder.getFileCount().getTag());
			viewHolder.getContainer().setTag(itemTag);
			// Both listeners read the ItemTag above from the container and send it on as a local
			// broadcast.
			viewHolder.getContainer().setOnClickListener(new ItemClickListener(this));
			viewHolder.getContainer().setOnLongClickListener(new ItemLongClickListener(this));
		}
		return convertView;
	}

	/**
	 * Fills a video row from PlaybackItem fields used here under other roles: getFilePath is shown
	 * as the name, getThumbnailPath is the full path, getStartTime the resume position, getEndTime
	 * the file size, getTitle a subtitle path and getLanguage a thumbnail path. Subtitle badges
	 * come from the first source that applies: the item's own subtitle path, then subtitle files
	 * found for the full path, then codec rows stored for the item id.
	 */
	private void bindVideoItem(ViewHolder viewHolder, PlaybackItem item, boolean inTransfer) {
		long id = item.getId();
		String filename = item.getFilePath();
		String fullPath = item.getThumbnailPath();
		boolean selected = item.isSelected();
		long stepTime = item.getStartTime();
		long fileSize = item.getEndTime();
		long duration = item.getDuration();
		String thumbnailFile = item.getTitle();
		int width = item.getWidth();
		int height = item.getHeight();
		String language = item.getLanguage();
		boolean assSubtitle, ssaSubtitle, smiSubtitle, srtSubtitle, rtSubtitle;
		assSubtitle = ssaSubtitle = smiSubtitle = srtSubtitle = rtSubtitle = false;
		
		String extension;
		// Example: a subtitle path ending in .srt lights only the SRT badge; an extension outside
		// the five names lights none.
		if(!TextUtils.isEmpty(thumbnailFile)) {
			extension = CommonUtil.getExtensionLowerCase(thumbnailFile);
			if(extension.equals("ass")) assSubtitle = true;
			else if(extension.equals("ssa")) ssaSubtitle = true;
			else if(extension.equals("smi")) smiSubtitle = true;
			else if(extension.equals("srt")) srtSubtitle = true;
			else if(extension.equals("rt")) rtSubtitle = true;			
		} else {
			ArrayList<String> subtitleFiles = CommonUtil.findSubtitleFiles(fullPath);
			if(subtitleFiles.size() > 0) {				
				for(String subtitlePath : subtitleFiles) {
					if(!TextUtils.isEmpty(subtitlePath)) {
						extension = CommonUtil.getExtensionLowerCase(subtitlePath);
						if(extension.equals("ass")) assSubtitle = true;
						else if(extension.equals("ssa")) ssaSubtitle = true;
						else if(extension.equals("smi")) smiSubtitle = true;
						else if(extension.equals("srt")) srtSubtitle = true;
						else if(extension.equals("rt")) rtSubtitle = true;		
					}
				}
			} else {
				// check embedded subtitle
				Cursor codecCursor = DbUtil.queryCodecsByOwner(database, (int)id);
				if(codecCursor.getCount() > 0) {
					while(codecCursor.moveToNext()) {
						String codecName = codecCursor.getString(codecCursor.getColumnIndex("codecname"));
						if (!TextUtils.isEmpty(codecName)) {
							if(codecName.equals("ass")) assSubtitle = true;
							else if(codecName.equals("ssa")) ssaSubtitle = true;
							else if(codecName.equals("smi")) smiSubtitle = true;
							else if(codecName.equals("srt")) srtSubtitle = true;
							else if(codecName.equals("rt")) rtSubtitle = true;
						}
					}
				}
				codecCursor.close();
			}
		}
		
		viewHolder.setAssSubtitleVisible(assSubtitle);
		viewHolder.setSsaSubtitleVisible(ssaSubtitle);
		viewHolder.setSmiSubtitleVisible(smiSubtitle);
		viewHolder.setSrtSubtitleVisible(srtSubtitle);
		viewHolder.setRtSubtitleVisible(rtSubtitle);
		
		if (inTransfer) {
			viewHolder.getInProgress().setVisibility(View.VISIBLE);
		} else {
			viewHolder.getInProgress().setVisibility(View.GONE);
		}
		
		viewHolder.getFilename().setGravity(Gravity.LEFT);
		viewHolder.getFilename().setText(filename);
		viewHolder.getFilename().setTag(inTransfer);
		
		viewHolder.getFileCount().setVisibility(View.GONE);
		viewHolder.getFileInfo().setVisibility(View.VISIBLE);
		String fileDate = "";
		
		// remain time text
		if (selected) {
			// 본상태
			viewHolder.getProgressImage().setImageResource(DrawableRes.ic_view_empty);
			fileDate += CommonUtil.formatDuration(duration/1000);
		}
		else if(stepTime > 0 && stepTime < duration) {
			// 중간상태
			viewHolder.getProgressImage().setImageResource(DrawableRes.ic_view_half);
			
			fileDate += CommonUtil.formatDuration((duration - stepTime)/1000);
			fileDate += " ";
			fileDate += context.getString(StringResourceIds.txt_remain_time);
		} else {
			// 새로운 상태 
			viewHolder.getProgressImage().setImageResource(DrawableRes.ic_view_full);
			fileDate += CommonUtil.formatDuration(duration/1000);
		}
		
		// The info line ends up as time, then width x height, then the formatted size, separated
		// by commas and followed by a trailing space.
		fileDate += ", ";
		fileDate += width;
		fileDate += "x";
		fileDate += height;
		
		fileDate += ", ";
		fileDate += CommonUtil.formatFileSize(fileSize);
	
		fileDate += " ";
	
		viewHolder.getRemainTime().setText(fileDate);
		
		viewHolder.getImageContainer().setBackgroundColor(Color.TRANSPARENT);
		if (PlayerSettings.getFileShowMode(context) == 0) {			
			viewHolder.getExtImage().setScaleType(ScaleType.FIT_XY);
		}
		else if (PlayerSettings.getFileShowMode(context) == 1) {
			
			viewHolder.getExtImage().setScaleType(ScaleType.CENTER_CROP);
		}

		// The loading image goes in first, so a recycled view never shows the previous item's
		// thumbnail while this one loads.
		viewHolder.getExtImage().setImageResource(DrawableRes.thum_loading);
		String thumbnail = null;
		// A non-empty language value is used directly as the thumbnail file path; otherwise the
		// path is looked up by item id.
		if(language == null || language.length() == 0) {
			thumbnail = DbUtil.getThumbnailById(database, id);	
		} else {
			thumbnail = language;
		}
		
		if(thumbnail != null && thumbnail.length() > 0) {
			File thumbnailFile2 = new File(thumbnail);
			// If the stored file is missing, the loading image stays and the listener gets the id.
			// A file that fails to decode also leaves the loading image.
			if(thumbnailFile2.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(thumbnail);
				if(bitmap != null) {
					viewHolder.getExtImage().setImageBitmap(bitmap);
				 }
			} else {
				if(thumbnailListener != null)
					thumbnailListener.onProgress(id);
			}
		} else {
			// Thumbnail operation
			PlaybackItem mediaItem = new PlaybackItem(id, fullPath, width, height);
			// Generation runs on the executor from AppContext.getSingleExecutor(), with the cache
			// directory and this row's image view passed in.
			ThumbnailRunnable runner = new ThumbnailRunnable(context, database, context.getCacheDir().getAbsolutePath(), mediaItem, viewHolder.getExtImage());
			AppContext.getSingleExecutor().execute(runner);
		}
		
		// The new badge needs both not watched and stepTime exactly 0, so a finished or negative
		// position shows neither it nor a half icon.
		if(!selected && stepTime == 0) {
			viewHolder.getNewExtImage().setVisibility(View.VISIBLE);
		} else {
			viewHolder.getNewExtImage().setVisibility(View.GONE);
		}
	}
	
	/**
	 * Subtitle rows show a format icon instead of a thumbnail and have no info line and no new
	 * badge. smi and srt get their own icon and any other extension gets the generic one, sized by
	 * show mode.
	 */
	private void bindSubtitleItem(ViewHolder viewHolder, PlaybackItem item, boolean inTransfer) {
		String filename = item.getFilePath();
		
		if (inTransfer) {
			viewHolder.getInProgress().setVisibility(View.VISIBLE);
		} else {
			viewHolder.getInProgress().setVisibility(View.GONE);
		}
		
		viewHolder.getFilename().setGravity(Gravity.LEFT);
		viewHolder.getFilename().setText(filename);
		viewHolder.getFilename().setTag(inTransfer);
		
		viewHolder.getFileCount().setVisibility(View.GONE);
		viewHolder.getFileInfo().setVisibility(View.GONE);
		viewHolder.getExtImage().setScaleType(ScaleType.CENTER);
		viewHolder.getImageContainer().setBackgroundColor(Color.parseColor("#E4E4E4"));
		String extension = CommonUtil.getExtension(filename);
		extension = extension.toLowerCase();
		// With a show mode other than 0 or 1 the icon stays as set on the previous bind.
		if (PlayerSettings.getFileShowMode(context) == 0) {
			if(extension.equals("smi")) {
				viewHolder.getExtImage().setImageResource(DrawableRes.ico_smi_small);
			}else if(extension.equals("srt")) {
				viewHolder.getExtImage().setImageResource(DrawableRes.ico_srt_small);
			} else {
				viewHolder.getExtImage().setImageResource(DrawableRes.ico_sub_small);
			}
		}
		else if (PlayerSettings.getFileShowMode(context) == 1) {
			if(extension.equals("smi")) {
				viewHolder.getExtImage().setImageResource(DrawableRes.ico_smi_big);
			}else if(extension.equals("srt")) {
				viewHolder.getExtImage().setImageResource(DrawableRes.ico_srt_big);
			} else {
				viewHolder.getExtImage().setImageResource(DrawableRes.ico_sub_big);
			}
		}
		viewHolder.getNewExtImage().setVisibility(View.GONE);
	}
	
	/**
	 * Folder rows show the folder name, a count of movie files under the full path and a folder
	 * icon. The full path is also stored as the file-count view's tag, which getView copies into
	 * the row's ItemTag.
	 */
	private void bindFolderItem(ViewHolder viewHolder, PlaybackItem item) {
		String lastFolderName = item.getFilePath();
		String fullPath = item.getThumbnailPath();
		viewHolder.getImageContainer().setBackgroundColor(Color.TRANSPARENT);	
		viewHolder.getExtImage().setScaleType(ScaleType.CENTER);
		if (PlayerSettings.getFileShowMode(context) == 0) {
			viewHolder.getFilename().setGravity(Gravity.LEFT);
			viewHolder.getFileCount().setGravity(Gravity.LEFT);
			viewHolder.getExtImage().setImageResource(DrawableRes.ico_folder1_small);
		}
		else if (PlayerSettings.getFileShowMode(context) == 1) {
			viewHolder.getFilename().setGravity(Gravity.CENTER_HORIZONTAL);
			viewHolder.getFileCount().setGravity(Gravity.CENTER_HORIZONTAL);
			viewHolder.getExtImage().setImageResource(DrawableRes.ico_folder1_big);
		}
		viewHolder.getNewExtImage().setVisibility(View.GONE);
		
		viewHolder.getFilename().setText(lastFolderName);
		viewHolder.getFilename().setTag(false);
		
		// count files
		int fileCount = CommonUtil.countMovieFiles(context, fullPath);
		String countString = String.valueOf(fileCount);
		countString += " ";
		countString += context.getString(StringResourceIds.txt_file_video);
		
		viewHolder.getFileCount().setText(countString);
		viewHolder.getFileCount().setTag(fullPath);
		
		viewHolder.getInProgress().setVisibility(View.GONE);
		// disable external storage in edit mode
		if(mFlagListEditMode == 21 && AppConstants.EXTERNAL_STORAGE_PATH.equals(fullPath)) {
			viewHolder.getSelectionBox().setEnabled(false);
			viewHolder.getExtImage().setEnabled(false);
		} else {
			viewHolder.getSelectionBox().setEnabled(true);
			viewHolder.getExtImage().setEnabled(true);
		}
		
		viewHolder.getFileCount().setVisibility(View.VISIBLE);
		viewHolder.getFileInfo().setVisibility(View.GONE);
	}

	/**
	 * Takes effect on the next favorite tap; rows already unchecked stay in the list.
	 */
	public void setRemoveOnUncheck(boolean removeOnUncheck)
	{
		this.removeOnUncheck = removeOnUncheck;
	}
}
