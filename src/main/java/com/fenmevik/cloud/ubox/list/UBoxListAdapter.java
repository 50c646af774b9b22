/*
 * Builds the grid or list rows for UBoxVideoFile entries and keeps checkbox selection in step with
 * the listener and the transfer queue. A row counts as non-selectable when it is a folder
 * (category 0) or when its ID equals the source path, parsed as a long, of a UBOX transfer item.
 * onSetAllCheckFlag writes checkArray only for selectable rows. notifyDataSetChanged then tells
 * itemCheckChangedListener whether anything is checked and whether every selectable row is
 * checked. Taps and long presses on a row body go out as local broadcasts carrying position,
 * transfer and checked flags, so the screen that receives them decides what to do.
 */
package com.fenmevik.cloud.ubox.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.cloud.CloudListAdapter;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.cloud.ubox.UBoxVideoFile;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.ImageViewListener;

import java.lang.ref.WeakReference;

public class UBoxListAdapter extends CloudListAdapter<UBoxVideoFile> {
	private final String TAG = "UPlusListAdapter";

	public UBoxListAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	// 선택 상태와 전체 선택 상태를 리스너에 알린 뒤 목록을 갱신한다.
	@Override
	public void notifyDataSetChanged() {
		Logger.info(TAG, "notifyDataSetChanged");

		// 선택되어 있는 항목이 없다면 checkedListener 를 false로 설정한다.
		if(itemCheckChangedListener != null) {
			// Reports "any selected" first: true when at least one checked index exists, otherwise
			// false.
			if(getCheckedItemIndex() != null) {
				if(getCheckedItemIndex().size() > 0)
					itemCheckChangedListener.onFlagChanged(true);
				else
					itemCheckChangedListener.onFlagChanged(false);

				// All 체크박스를 확인하기 위해 폴더와 전송 중인 파일을 제외한 파일리스트의 크기와
				// getCheckedItemIndex().size()가 동일한 지를 확인
				if(files != null) {
					// Starts from the full size and subtracts each folder or transferring file.
					// For example, 6 items with 1 folder and 2 in transfer give 3, and "all
					// checked" is reported only when exactly 3 indices are checked.
					int czCount = files.size();
					for(int i = 0 ; i < files.size() ; i++) {
						UBoxVideoFile item = (UBoxVideoFile)files.get(i);

						boolean transfer = false;
						// Folders reuse the transfer flag so that one decrement covers both
						// non-selectable kinds. Their transfer lookup is also skipped.
						if(item.getCATEGORY() == 0) {
							transfer = true;
						}

						if(!transfer && transferItems != null) {
							for(TransferItem transferItem : transferItems) {
								if(transferItem.getCloudType() == CloudType.UBOX) {
									if(item.getID() == Long.parseLong(transferItem.getSourcePath())) {
										transfer = true;
										break;
									}
								}
							}
						}

						if(transfer) {
							czCount = czCount -1;
						}
					}
					
					if(czCount == getCheckedItemIndex().size())
						itemCheckChangedListener.onStateChanged(true);
					else
						itemCheckChangedListener.onStateChanged(false);
				}
			}
		}

		// The base refresh runs after both listener calls, so the listener state is updated before
		// rows are redrawn.
		super.notifyDataSetChanged();
	}
	
	@Override
	public void onSetAllCheckFlag(boolean flag) {
		// Without a check map there is nothing to set, and no refresh happens.
		if(checkArray == null) return;
		if(files != null && files.size() > 0) {
			for(int i = 0 ; i < files.size() ; i++) {
				boolean transfer = false;
				UBoxVideoFile item = (UBoxVideoFile)files.get(i);
				if(transferItems != null) {
					for(TransferItem transferItem : transferItems) {
						if(transferItem.getCloudType() == CloudType.UBOX) {
							if(item.getID() == Long.parseLong(transferItem.getSourcePath())) {
								transfer = true;
								break;
							}
						}
					}
				}

				// Folders and transferring files keep whatever checkArray value they had, so
				// select-all or clear-all only affects selectable files.
				if(item.getCATEGORY() == 0)
					continue;
				if(transfer)
					continue;

				checkArray.put(i, flag);
			}

			// This calls the override above, so the all-selected state is re-evaluated right after
			// the flags change.
			notifyDataSetChanged();
		}

	}


	// 폴더와 파일 중 파일의 선택되었는지 되지 않았는지 알 수 있어야 한다.
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		// Recycled rows are reused as they are. Only newly inflated ones are recorded, through
		// weak references, in mRecycleList.
		if(view == null) {
			view = (View)mLayoutInflater.inflate(layoutId, null);
			mRecycleList.add(new WeakReference<View>(view));
		}

		RelativeLayout rlBody = (RelativeLayout)view.findViewById(ViewIds.item_rl_body);
		CheckBox cbSelect = (CheckBox)view.findViewById(ViewIds.item_cb_select);
		FrameLayout flImage = (FrameLayout)view.findViewById(ViewIds.item_fl_image);
		DynamicHeightImageView ivThumbnail = (DynamicHeightImageView)view.findViewById(ViewIds.item_iv_thumbnail);
		TextView tvTitle = (TextView)view.findViewById(ViewIds.item_tv_title);
		TextView tvDescribe = (TextView)view.findViewById(ViewIds.item_tv_describe);
		RelativeLayout rlProgress = (RelativeLayout)view.findViewById(ViewIds.item_rl_progress);
		
		tvDescribe.setVisibility(View.GONE);
		// The position tag lets the shared cbClickListener tell which row's checkbox was clicked.
		cbSelect.setTag(position);
		cbSelect.setChecked(isChecked(position));
		cbSelect.setOnClickListener(cbClickListener);
		
		UBoxVideoFile cloudItem = files.get(position);
		if(cloudItem != null) {
			boolean transfer = false;
			boolean isSubtitle = CommonUtil.isSubtitleFile(mContext, cloudItem.getNAME());

			// 0: 작은 보기, 1: 큰 보기
			if(PlayerSettings.getFileShowMode(mContext) == 0) {
				// Small view uses a 0.709 height ratio with left-aligned text. Folder and subtitle
				// icons stay centered unscaled, while video thumbnails are stretched with FIT_XY.
				ivThumbnail.setHeightRatio(0.709);
				tvTitle.setGravity(Gravity.LEFT);
				tvDescribe.setGravity(Gravity.LEFT);

				if(cloudItem.getCATEGORY() == 0 || isSubtitle)
					ivThumbnail.setScaleType(ScaleType.CENTER);
				else
					ivThumbnail.setScaleType(ScaleType.FIT_XY);
			}
			else if(PlayerSettings.getFileShowMode(mContext) == 1) {
				// Large view uses a 0.56 ratio, centers the text under folders, and crops video
				// thumbnails with CENTER_CROP.
				ivThumbnail.setHeightRatio(0.56); 
				if(cloudItem.getCATEGORY() == 0) {
					tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
					tvDescribe.setGravity(Gravity.CENTER_HORIZONTAL);
				}
				else {
					tvTitle.setGravity(Gravity.LEFT);
					tvDescribe.setGravity(Gravity.LEFT);
				}

				if(cloudItem.getCATEGORY() == 0 || isSubtitle)
					ivThumbnail.setScaleType(ScaleType.CENTER);
				else
					ivThumbnail.setScaleType(ScaleType.CENTER_CROP);
			}

			if(transferItems != null) {
				for(TransferItem transferItem : transferItems) {
					if(transferItem.getCloudType() == CloudType.UBOX && cloudItem.getID() == Long.parseLong(transferItem.getSourcePath())) {
						transfer = true;
						break;
					}
				}
			}

			// 21: 편집 모드
			if(mFlagListEditMode == 21) {
				cbSelect.setVisibility(View.VISIBLE);

				// 전송 중인 것은 폴더와 동일하게 취급.
				if((cloudItem.getCATEGORY() == 0) || transfer) { // 폴더는 회색표시
					rlBody.setEnabled(false);
					cbSelect.setEnabled(false);
				}
				else {
					rlBody.setEnabled(true);
					cbSelect.setEnabled(true);
					tvTitle.setEnabled(true);
				}
			}
			else {
				// Outside edit mode the checkbox is hidden, and every part is re-enabled because a
				// recycled row may still carry disabled state.
				cbSelect.setVisibility(View.GONE);
				rlBody.setEnabled(true);
				cbSelect.setEnabled(true);
				tvTitle.setEnabled(true);
			}

			tvTitle.setText(cloudItem.getNAME());
			if(cloudItem.getCATEGORY() == 0) {
				flImage.setBackgroundColor(0x00000000);
				if(PlayerSettings.getFileShowMode(mContext) == 0)
					ivThumbnail.setImageResource(DrawableRes.ico_folder1_small);
				else if(PlayerSettings.getFileShowMode(mContext) == 1)
					ivThumbnail.setImageResource(DrawableRes.ico_folder1_big);

				// Folder rows carry no remote image, so the tag is cleared. Thumbnail rows tag
				// their URL instead.
				ivThumbnail.setTag(null);
				// The title tag holds true for folders and the transfer flag for files.
				tvTitle.setTag(true);
				
				// Shows subfolders plus files together. For example, a folder count of 2 and a
				// file count of 5 produce "7 " followed by the txt_numfile string.
				tvDescribe.setText(new StringBuilder().append(cloudItem.getFOLDER_CNT() + cloudItem.getFILE_CNT()).append(" ").append(mContext.getString(StringResourceIds.txt_numfile)).toString());
				rlProgress.setVisibility(View.GONE);
			}
			else {
				tvTitle.setTag(transfer);
				if(isSubtitle) {
					flImage.setBackgroundColor(Color.parseColor("#E4E4E4"));

					// The icon is chosen by lowercase extension: smi, then srt, and any other
					// subtitle type falls back to the generic icon.
					String ext = CommonUtil.getExtension(cloudItem.getNAME()).toLowerCase();
					if(PlayerSettings.getFileShowMode(mContext) == 0) {
						if(ext.equals("smi")) ivThumbnail.setImageResource(DrawableRes.ico_smi_small);
						else if(ext.equals("srt")) ivThumbnail.setImageResource(DrawableRes.ico_srt_small);
						else ivThumbnail.setImageResource(DrawableRes.ico_sub_small);
					}
					else if(PlayerSettings.getFileShowMode(mContext) == 1) {
						if(ext.equals("smi")) ivThumbnail.setImageResource(DrawableRes.ico_smi_big);
						else if(ext.equals("srt")) ivThumbnail.setImageResource(DrawableRes.ico_srt_big);
						else ivThumbnail.setImageResource(DrawableRes.ico_sub_big);
					}

					ivThumbnail.setTag(null);
				}
				else {
                    // Adds the second entry of UBoxUtil.getKeys and a service ID as query
                    // parameters to the thumbnail path. The loading drawable shows until
                    // ImageViewListener receives the image.
                    String url = cloudItem.getTHUMB_PATH() + "&SSO_KEY=" + UBoxUtil.getKeys(mContext)[1] + "&SERVICE_ID=" + "YOUR_SERVICE_ID";
					ivThumbnail.setImageResource(DrawableRes.thum_loading);
					ivThumbnail.setTag(url);
					AppContext.getImageLoader().get(url, new ImageViewListener(ivThumbnail));
				}
				
				// Files show their formatted size, and the progress overlay is visible only while
				// a matching transfer exists.
				tvDescribe.setText(CommonUtil.formatFileSize(cloudItem.getSIZE()));
				if(transfer)
					rlProgress.setVisibility(View.VISIBLE);
				else
					rlProgress.setVisibility(View.GONE);
			}

			// Records checked as the opposite of the current checkbox state, which is the state a
			// tap would move the row to.
			rlBody.setTag(new TagHolder(position, transfer, !cbSelect.isChecked()));
			// The receiver of this broadcast, not the adapter, handles opening or toggling the
			// row.
			rlBody.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TagHolder tagHolder = (TagHolder)view.getTag();
					Intent intent = new Intent("com.fenmevik.player.file.onclick");
					intent.putExtra("position", tagHolder.position);
					intent.putExtra("transfer", tagHolder.transfer);
					intent.putExtra("checked", tagHolder.checked);

					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
			});

			// Returning true consumes the long press, so the click listener does not also fire.
			rlBody.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					TagHolder tagHolder = (TagHolder)view.getTag();
					Intent intent = new Intent("com.fenmevik.player.file.onlongclick");
					intent.putExtra("position", tagHolder.position);
					intent.putExtra("transfer", tagHolder.transfer);
					intent.putExtra("checked", tagHolder.checked);

					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					return true;
				}
			});
		}
		return view;
	}

	/**
	 * Row snapshot read back from the body view's tag by the click handlers. It holds the values
	 * as they were when the row was bound.
	 */
	class TagHolder {
		public TagHolder(int position, boolean transfer, boolean checked) {
			this.position = position;
			this.transfer = transfer;
			this.checked = checked;
			this.path = "";
		}

		int position;
		boolean transfer;
		boolean checked;
		private String path;
	}
}
