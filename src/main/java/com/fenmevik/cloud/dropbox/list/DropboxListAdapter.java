/*
 * Binds Dropbox metadata entries to item views and keeps the selection state in step with folders
 * and running transfers. getView fills each row's title, size, check box, progress overlay and
 * thumbnail, and picks the scale and alignment from the file show mode. For video files it asks
 * the shared image loader for a Dropbox thumbnail. Select-all skips folders and files whose path
 * matches a Dropbox transfer item. notifyDataSetChanged compares that selectable count with the
 * checked count and tells the listener whether everything selectable is checked. Row taps and long
 * presses leave as local broadcasts through the listener classes in this package.
 */
package com.fenmevik.cloud.dropbox.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dropbox.client2.android.AndroidAuthSession;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.cloud.CloudListAdapter;
import com.fenmevik.cloud.dropbox.DropboxMetadata;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.ImageViewListener;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * 드롭박스 파일리스트를 보여주기 위한 List Adapter 입니다.<br />
 */
public class DropboxListAdapter extends CloudListAdapter<DropboxMetadata> {
    private final String TAG = "DropboxListAdapter";

    /**
     * 기본 생성자입니다.
     *
     * @param context
     *            사용할 컨텍스트입니다.<br />
     * @param layoutId
     *            아이템뷰로 사용할 뷰의 레이아웃 리소스 ID 입니다.<br />
     */
    public DropboxListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * 데이터셋의 변화에 따른 변경처리를 적용합니다. <br />
     * 내부적으로 파일아이템의 상태에 따른 업데이트를 처리합니다.
     */
    @Override
    public void notifyDataSetChanged() {
        // This block runs only when a listener is registered; without one the list is just
        // refreshed. onFlagChanged reports whether at least one item is checked.
        if (itemCheckChangedListener != null && getCheckedItemIndex() != null) {
            if (getCheckedItemIndex().size() > 0) {
                itemCheckChangedListener.onFlagChanged(true);
            } else {
                itemCheckChangedListener.onFlagChanged(false);
            }
            if (files != null) {
                // futureSize starts at the item count. It loses one for each folder and one for
                // each file whose path equals the source path of a Dropbox transfer, which leaves
                // the number of items that can be checked. Example: 6 items with 2 folders and 1
                // file in transfer give 3, so onStateChanged(true) fires only when exactly 3
                // positions are checked.
                int futureSize = files.size();
                for (int i = 0; i < files.size(); i++) {
                    DropboxMetadata fileItem = (DropboxMetadata) files.get(i);
                    boolean isDir = fileItem.isDir();
                    if (isDir) {
                        futureSize = futureSize - 1;
                    } else {
                        if (transferItems != null) {
                            for (TransferItem item : transferItems) {
                                if (item.getCloudType() == TransferItem.CloudType.DROPBOX) {
                                    if (fileItem.path.equals(item.getSourcePath())) {
                                        futureSize = futureSize - 1;
                                        // Stopping at the first match means a file listed in
                                        // several transfer items is subtracted only once.
                                        break;
                                    }
                                }
                            }
                        }

                    }
                }

                if (futureSize == getCheckedItemIndex().size()) {
                    itemCheckChangedListener.onStateChanged(true);
                } else {
                    itemCheckChangedListener.onStateChanged(false);
                }
            }

        }
        // Reached whether or not a listener exists, so the list refreshes in every case.
        super.notifyDataSetChanged();
    }

    /**
     * 전체선택(폴더 및 전송중인 아이템 제외) 및 전체선택 취소를 수행합니다. <br />
     *
     * @param flag
     *            true 인 경우 전체선택을, false인 경우 전체선택 해제를 수행합니다. <br />
     */
    @Override
    public void onSetAllCheckFlag(boolean flag) {
        // With no check map or no items it returns at once, and no notification is sent either.
        if (checkArray == null || files == null || files.size() <= 0) {
            return;
        }

        for (int i = 0; i < files.size(); i++) {
            DropboxMetadata fileItem = (DropboxMetadata) files.get(i);
            boolean inTrasfering = false;

            if (transferItems != null) {
                for (TransferItem item : transferItems) {
                    if (item.getCloudType() == TransferItem.CloudType.DROPBOX) {
                        if (fileItem.path.equals(item.getSourcePath())) {
                            inTrasfering = true;
                            break;
                        }
                    }
                }
            }
            // Folders and transferring files keep whatever value they had, so deselect-all does
            // not clear them. The transfer match here is limited to Dropbox items, the same rule
            // notifyDataSetChanged uses for its count.
            if (!fileItem.isDir() && ((!inTrasfering))) {
                checkArray.put(i, flag);
            }
        }
        // The notification passes the new flag and all-checked state to the listener and redraws
        // the check boxes.
        notifyDataSetChanged();
    }

    /**
     * getView 메소드 입니다.
     *
     * @param position
     *            아이템의 위치입니다.<br />
     * @param convertView
     *            아이템뷰입니다.<br />
     * @param parent
     *            상위 ViewGroup 입니다.<br />
     * @return 아이템 뷰를 반환합니다.<br />
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is given for reuse. A reused view is already tracked,
        // so it is not added to the list again.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(layoutId, null);
            mRecycleList.add(new WeakReference<View>(convertView));   // collection을 이용한 view 트래킹
        }

        RelativeLayout rl_body = (RelativeLayout) convertView.findViewById(ViewIds.item_rl_body);
        CheckBox checkbox = (CheckBox) convertView.findViewById(ViewIds.item_cb_select);
        FrameLayout layout = (FrameLayout) convertView.findViewById(ViewIds.item_fl_image);
        DynamicHeightImageView imageView = (DynamicHeightImageView) convertView.findViewById(ViewIds.item_iv_thumbnail);
        TextView textView = (TextView) convertView.findViewById(ViewIds.item_tv_title);
        TextView countView = (TextView) convertView.findViewById(ViewIds.item_tv_describe);
        RelativeLayout rl_inprogress = (RelativeLayout) convertView.findViewById(ViewIds.item_rl_progress);

        // The position tag lets the shared check-box listener tell which item was tapped. It is
        // set before the null check below, so even a row with no item carries its current
        // position.
        checkbox.setTag(position);
        checkbox.setChecked(isChecked(position));
        checkbox.setOnClickListener(cbClickListener);

        // A null item leaves the row with only its check box updated; the rest of a reused view
        // keeps the content of its previous row.
        DropboxMetadata item = (DropboxMetadata) files.get(position);
        if (item == null) {
            return convertView;
        }

        // Only modes 0 and 1 set a height ratio, alignment and scale type. Any other value leaves
        // these as the reused view had them.
        if (PlayerSettings.getFileShowMode(mContext) == 0) {   // 작은 썸네일 모드
            imageView.setHeightRatio(0.709);
            textView.setGravity(Gravity.LEFT);
            countView.setGravity(Gravity.LEFT);  // 모든 아이템 왼쪽 정렬

            if (item.isDir()) {
                imageView.setScaleType(ScaleType.CENTER); // 폴더 썸네일 사이즈 조절
            } else {
                // The MIME type, lower-cased, decides the scaling: video thumbnails are stretched
                // to the frame, while other file icons keep their own size in the centre.
                if (item.mime_type.toLowerCase().contains("video")) {
                    imageView.setScaleType(ScaleType.FIT_XY);
                } else {
                    imageView.setScaleType(ScaleType.CENTER);
                }
            }
        } else if (PlayerSettings.getFileShowMode(mContext) == 1) {    // 큰 썸네일 모드
            imageView.setHeightRatio(0.56);
            if (item.isDir()) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                countView.setGravity(Gravity.CENTER_HORIZONTAL);
                imageView.setScaleType(ScaleType.CENTER); // 폴더 썸네일 사이즈 조절
            } else {
                textView.setGravity(Gravity.LEFT);
                countView.setGravity(Gravity.LEFT);
                if (item.mime_type.toLowerCase().contains("video")) {
                    imageView.setScaleType(ScaleType.CENTER_CROP);
                } else {
                    imageView.setScaleType(ScaleType.CENTER);
                }
            }
        }


        boolean inTrasfering = false;   // 아이템이 전송중인지 체크

        // Unlike select-all and the count in notifyDataSetChanged, this match compares only the
        // source path and does not check the transfer's cloud type.
        if (transferItems != null) {
            for (TransferItem transferItem : transferItems) {
                if (item.path.equals(transferItem.getSourcePath())) {
                    inTrasfering = true;
                    break;
                }
            }
        }
        String fileName = item.fileName(); // 아이템의 파일이름

        // In mode 21, folders and transferring files get a disabled row and a disabled check box,
        // so they cannot be toggled. In any other mode the check box is hidden and everything is
        // enabled again, which undoes state left on a reused view.
        if (mFlagListEditMode == 21) {  // 편집모드인경우 처리

            checkbox.setVisibility(View.VISIBLE);
            if (item.isDir() || inTrasfering) {
                rl_body.setEnabled(false);  // 폴더나 트랜스퍼 중이면 클릭비활성화
                checkbox.setEnabled(false);
            } else {
                rl_body.setEnabled(true);
                checkbox.setEnabled(true);
                textView.setEnabled(true);
            }
        } else {    // 아닌경우는 처리
            checkbox.setVisibility(View.GONE);
            rl_body.setEnabled(true);
            checkbox.setEnabled(true);
            textView.setEnabled(true);
        }
        textView.setText(fileName); // 이름 set

        // Folders get a folder icon sized by the show mode, with no size text and no progress
        // overlay. The title tag is true for folders and equals the transfer flag for files.
        if (item.isDir()) { // 이 아이템이 폴더인경우
            layout.setBackgroundColor(Color.TRANSPARENT);
            rl_inprogress.setVisibility(View.GONE);
            textView.setTag(true);
            if (PlayerSettings.getFileShowMode(mContext) == 0) {
                imageView.setImageResource(DrawableRes.ico_folder1_small);
            } else if (PlayerSettings.getFileShowMode(mContext) == 1) {
                imageView.setImageResource(DrawableRes.ico_folder1_big);
            }
            // Clearing the tag drops any thumbnail URL left on a reused view.
            imageView.setTag(null);

            countView.setVisibility(View.GONE);
        } else {    // 아이템이 파일인경우

            if (inTrasfering) {
                rl_inprogress.setVisibility(View.VISIBLE);
            } else {
                rl_inprogress.setVisibility(View.GONE);
            }
            textView.setTag(inTrasfering);

            // Only video files get a remote thumbnail. The loading image stays until the image
            // loader delivers a result through ImageViewListener.
            if (item.mime_type.toLowerCase().contains("video")) {   // 동영상 파일일때는 thumb 보여줌

                layout.setBackgroundColor(Color.TRANSPARENT);
                imageView.setImageResource(DrawableRes.thum_loading);   // thumb 로딩 중 보조

                try {
                    // The request authenticates with the OAuth 2 token of the current Dropbox
                    // session, sent as a query parameter.
                    String accessToken = ((AndroidAuthSession) AppContext.getDropboxUtil().getApi().getSession()).getOAuth2AccessToken();
                    String path = item.path;
                    // URLEncoder encodes in form style, so slashes are turned back into path
                    // separators and plus signs into %20. Example: /My Videos/a b.mp4 becomes
                    // %2FMy+Videos%2Fa+b.mp4, then /My%20Videos/a%20b.mp4. A literal plus in a
                    // name is already encoded as %2B, so it is not touched.
                    String encodedPath = URLEncoder.encode(path, "UTF-8");
                    encodedPath = encodedPath.replace("%2F", "/");
                    encodedPath = encodedPath.replace("+", "%20");

                    String url = "https://api-content.dropbox.com/1/thumbnails/auto" + encodedPath + "?access_token=" + accessToken + "&format=png&size=m";
                    // The view keeps the address of the thumbnail requested for this row.
                    imageView.setTag(url);

                    ImageViewListener imageListener = new ImageViewListener(imageView);

                    AppContext.getImageLoader().get(url, imageListener);
                } catch (UnsupportedEncodingException e) {
                    Logger.error(TAG, e.getMessage(), e);
                }

            } else {    // 동영상 파일이 아닐때는 가짜 아이콘을 보여줌
                layout.setBackgroundColor(Color.parseColor("#E4E4E4"));
                // The extension picks the icon: smi and srt have their own, and every other
                // extension gets the generic one, in the size that matches the show mode.
                String ext = CommonUtil.getExtension(fileName).toLowerCase();
                if (PlayerSettings.getFileShowMode(mContext) == 0) {
                    if (ext.equals("smi")) {
                        imageView.setImageResource(DrawableRes.ico_smi_small);
                    } else if (ext.equals("srt")) {
                        imageView.setImageResource(DrawableRes.ico_srt_small);
                    } else {
                        imageView.setImageResource(DrawableRes.ico_sub_small);
                    }
                } else if (PlayerSettings.getFileShowMode(mContext) == 1) {
                    if (ext.equals("smi")) {
                        imageView.setImageResource(DrawableRes.ico_smi_big);
                    } else if (ext.equals("srt")) {
                        imageView.setImageResource(DrawableRes.ico_srt_big);
                    } else {
                        imageView.setImageResource(DrawableRes.ico_sub_big);
                    }
                }
                // Clearing the tag drops any thumbnail URL a reused view still holds.
                imageView.setTag(null);
            }
            countView.setVisibility(View.VISIBLE);
            countView.setText(item.size);
        }

        // The tag records the position, the transfer flag and the opposite of the check box's
        // current state, and the click listeners copy these into their broadcasts. New listener
        // objects are attached on every bind.
        ItemTag tag = new ItemTag(this, position, inTrasfering, !checkbox.isChecked());

        rl_body.setTag(tag);
        rl_body.setOnClickListener(new ItemClickListener(this));
        rl_body.setOnLongClickListener(new ItemLongClickListener(this));

        return convertView;
    }
}
