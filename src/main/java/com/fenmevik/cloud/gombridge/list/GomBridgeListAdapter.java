/*
 * Binds items from a GomBridge server listing to rows with a check box, a name, a folder icon or
 * formatted size, a download button and an in-progress marker. Select-all never sets folders, or
 * files that have a GomBridge transfer on the same source path. notifyDataSetChanged tells the
 * listener whether any item is checked and whether every selectable item is. Each download button
 * carries its row position as a tag and uses the listener given to setClickListener.
 */
package com.fenmevik.cloud.gombridge.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevik.cloud.CloudListAdapter;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.json.GomBridgeItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 파일 리스트뷰에서 사용될 뷰를 위한 아이템 어댑터 입니다. <br />
 */
public class GomBridgeListAdapter extends CloudListAdapter<GomBridgeItem> {

    private final String tag = "GomBridgeListAdapter";

    /**
     * The listener is attached only while it is non-null, so it reaches rows bound after it is
     * set.
     */
    View.OnClickListener clickListener = null;

    /**
     * 기본생성자입니다.<br />
     *
     * @param context
     *            뷰에 사용되는 context .<br />
     * @param layoutId
     *            뷰에 사용되는 layout resource id.<br />
     */
    public GomBridgeListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it change the adapter's data.
     */
    public ArrayList<GomBridgeItem> getFiles() {
        return files;
    }

    /**
     * dataset이 의 변화에 따른 notification.
     */
    @Override
    public void notifyDataSetChanged() {
        if (itemCheckChangedListener != null && getCheckedItemIndex() != null) {
            if (getCheckedItemIndex().size() > 0) {
                itemCheckChangedListener.onFlagChanged(true);
            } else {
                itemCheckChangedListener.onFlagChanged(false);
            }

            if (files != null) {
                // futureSize counts the items select-all can check. Example: 4 files and 1 folder,
                // with one file transferring, give 3, so onStateChanged(true) needs exactly 3
                // checked positions.
                int futureSize = files.size();

                for (int i = 0; i < files.size(); i++) {
                    GomBridgeItem fileItem = (GomBridgeItem) files.get(i);
                    boolean isDir = fileItem.isDir();
                    if (isDir) {
                        futureSize = futureSize - 1;
                    } else {
                        if (transferItems != null) {
                            for (TransferItem item : transferItems) {
                                if (item.getCloudType() == TransferItem.CloudType.GOMBRIDGE) {
                                    if (fileItem.getPath().equals(item.getSourcePath())) {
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
     * 전체선택(폴더제외)/전체선택해제를 처리합니다.<br />
     *
     * @param flag
     *            true 인 경우 전체선택을, false인 경우 전체선택 해제를 수행합니다.<br />
     */
    @Override
    public void onSetAllCheckFlag(boolean flag) {

        // With nothing to mark it returns without notifying.
        if (checkArray == null || files == null || files.size() <= 0) {
            return;
        }

        for (int i = 0; i < files.size(); i++) {
            GomBridgeItem fileItem = (GomBridgeItem) files.get(i);

            boolean btransfering = false;

            if (transferItems != null) {
                for (TransferItem item : transferItems) {
                    if (item.getCloudType() == TransferItem.CloudType.GOMBRIDGE) {
                        if (fileItem.getPath().equals(item.getSourcePath())) {
                            btransfering = true;
                            break;
                        }
                    }
                }
            }
            if (!fileItem.isDir()) {    // 폴더는 체크에서 제외, 전송중인 아이템은 체크하지 않는다.
                if (!btransfering) {
                    checkArray.put(i, flag);
                }
            }
        }
        // The notification passes the new flag and all-checked state to the listener and redraws
        // the check boxes.
        notifyDataSetChanged();
    }

    /**
     * getView 메소드 입니다.<br />
     *
     * @param position
     *            해당 뷰가 가지고 있는 position 값입니다.<br />
     * @param convertView
     *            해당 아이템뷰 입니다.<br />
     * @param parent
     *            상위 ViewGroup입니다.<br />
     * @return position으로 찾은 아이템뷰를 리턴합니다.<br />
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view is inflated only when none is given for reuse. A reused view is already tracked,
        // so it is not added to the list again.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(layoutId, null);
            mRecycleList.add(new WeakReference<View>(convertView));   // collection을 이용한 view 트래킹
        }

        // A null item returns the view with none of its fields rebound.
        GomBridgeItem item = files.get(position);
        if (item == null) {
            return convertView;
        }

        View v_row = convertView.findViewById(ViewIds.ll_row);

        boolean btransfering = false;
        final CheckBox checkbox = (CheckBox) convertView.findViewById(ViewIds.cb_selection);
        final ImageView iv_thumb = (ImageView) convertView.findViewById(ViewIds.iv_thumb);
        final TextView filenameView = (TextView) convertView.findViewById(ViewIds.txt_filename);
        final TextView numFileView = (TextView) convertView.findViewById(ViewIds.txt_numfile);
        final RelativeLayout rl_download = (RelativeLayout) convertView.findViewById(ViewIds.rl_download);
        final RelativeLayout rl_inprogress = (RelativeLayout) convertView.findViewById(ViewIds.rl_inprogress);
        // The position tag is how the download listener finds the row's item.
        rl_download.setTag(position);
        if (clickListener != null) {
            rl_download.setOnClickListener(clickListener);
        }

        if (transferItems != null) {
            for (TransferItem transferItem : transferItems) {
                // A file counts as transferring when the transfer has the current server's PC GUID
                // and the same source path. The cloud type is not checked here.
                if (GomBridgeApi.getCurrentServer().getPcGuid().equals(transferItem.getPcGuid()) && item.getPath().equals(transferItem.getSourcePath())) {
                    btransfering = true;
                    break;
                }
            }
        }

        String fileName = item.getName(); // 아이템의 파일이름
        // The position tag lets the shared check-box listener tell which item was tapped.
        checkbox.setTag(position);
        checkbox.setChecked(isChecked(position));
        checkbox.setOnClickListener(cbClickListener);

        // In mode 21, folders and transferring files cannot be toggled. In any other mode the
        // check box is hidden and everything is re-enabled, which undoes state left on a reused
        // view.
        if (mFlagListEditMode == 21) {  // 편집모드인경우 처리
            checkbox.setVisibility(View.VISIBLE);
            if (item.isDir() || btransfering) {
                v_row.setEnabled(false);    // 폴더나 트랜스퍼 중이면 클릭비활성화
                checkbox.setEnabled(false);
            } else {
                v_row.setEnabled(true);
                checkbox.setEnabled(true);
                filenameView.setEnabled(true);
            }
        } else {
            checkbox.setVisibility(View.GONE);
            v_row.setEnabled(true);
            checkbox.setEnabled(true);
            filenameView.setEnabled(true);
        }


        filenameView.setText(fileName);
        // Folders show the folder icon and hide the size and download button. Files hide the icon
        // and show the formatted size, and while a transfer runs the download button is swapped
        // for the progress marker.
        if (item.isDir()) {
            rl_inprogress.setVisibility(View.GONE);
            filenameView.setTag(true);
            iv_thumb.setVisibility(View.VISIBLE);
            iv_thumb.setImageResource(DrawableRes.ic_folder);
            numFileView.setVisibility(View.GONE);
            rl_download.setVisibility(View.GONE);
        } else {
            if (btransfering) {
                rl_download.setVisibility(View.GONE);
                rl_inprogress.setVisibility(View.VISIBLE);
            } else {
                rl_download.setVisibility(View.VISIBLE);
                rl_inprogress.setVisibility(View.GONE);
            }
            filenameView.setTag(btransfering);
            iv_thumb.setVisibility(View.GONE);
            numFileView.setVisibility(View.VISIBLE);
            numFileView.setText(CommonUtil.formatFileSize(item.getSize()));
        }

        return convertView;
    }
}
