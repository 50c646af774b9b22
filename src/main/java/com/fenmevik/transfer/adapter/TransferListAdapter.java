/*
 * Backs a list view with every transfer row in the database. reloadItems replaces the in-memory
 * list with a fresh query. updateItem copies state and progress from a live item matched by source
 * path, and both methods then notify the view. getView fills each row with a direction icon, a
 * thumbnail, a cloud icon, the file name, a state text with a progress bar, and an action icon.
 * The thumbnail comes from the subtitle extension, a cached image in the app cache folder, or a
 * per-cloud remote URL. recycleViews walks the rows the adapter inflated, which it holds weakly.
 */
package com.fenmevik.transfer.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dropbox.client2.android.AndroidAuthSession;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferItem.TransferState;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.ViewUtils;
import com.fenmevik.volley.ImageViewListener;
import com.fenmevik.withgombridge.GomBridgeApi;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TransferListAdapter
extends BaseAdapter {
    private final String logTag = "JAVA::TransferListAdapter";
    private Context context = null;
    private int layoutResId = -1;
    /**
     * Holds items in the order the query returns them; a position in this list is also the item
     * id.
     */
    ArrayList<TransferItem> items = null;
    private LayoutInflater inflater;
    private SQLiteDatabase database = null;
    /**
     * Holds a weak reference to each row view this adapter inflated, so recycleViews can reach
     * them without keeping them alive. Entries are only ever added.
     */
    private List<WeakReference<View>> viewRefs = new ArrayList<>();

    /**
     * The context must be an Activity, because its layout inflater is taken by a cast. The list is
     * loaded from the database before the constructor returns.
     */
    public TransferListAdapter(Context context, int layoutResId, SQLiteDatabase database) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = new ArrayList<>();
        this.database = database;
        this.inflater = ((Activity)this.context).getLayoutInflater();
        this.reloadItems();
    }

    /**
     * Entries whose view has already been collected give null from get and are passed on as null.
     * The references stay in the list.
     */
    public void recycleViews() {
        for (WeakReference<View> weakReference : this.viewRefs) {
            ViewUtils.recycleView(weakReference.get());
        }
    }

    /**
     * Builds one TransferItem per cursor row and closes the cursor. An empty or null cursor leaves
     * the list empty, but the view is still notified.
     */
    public void reloadItems() {
        this.items.clear();
        GomBridgeApi.buildAuthQuery();
        Cursor cursor = DbUtil.queryTransfers(this.database, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                TransferItem item = new TransferItem(cursor);
                this.items.add(item);
                if (cursor.isLast()) break;
                cursor.moveToNext();
            } while (true);
        }
        if (cursor != null) cursor.close();
        this.notifyDataSetChanged();
    }

    /**
     * Only the first item with an equal source path is changed, and only its state and progress.
     * The view is notified even when nothing matched.
     */
    public void updateItem(TransferItem transferItem) {
        for (TransferItem item : this.items) {
            if (!item.getSourcePath().equals(transferItem.getSourcePath())) continue;
            item.setState(transferItem.getState());
            item.setProgress(transferItem.getProgress());
            break;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public TransferItem getItemAt(int position) {
        return this.items.get(position);
    }

    /**
     * Ids are list positions, so they change whenever reloadItems reorders or removes rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled: a new view is inflated and tracked only when none is passed in. Every
     * field below must therefore be set on each call, to overwrite values left by an earlier item.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(this.layoutResId, null);
            this.viewRefs.add(new WeakReference<View>(view));
        }
        // A null entry returns the row as inflated or recycled, without updating any field.
        TransferItem transferItem = this.items.get(position);
        if (transferItem == null) return view;
        ImageView transferIcon = (ImageView)view.findViewById(ViewIds.iv_transfer);
        ImageView thumbView = (ImageView)view.findViewById(ViewIds.iv_thumb);
        ImageView cloudIcon = (ImageView)view.findViewById(ViewIds.iv_cloud);
        ImageView actionIcon = (ImageView)view.findViewById(ViewIds.iv_action);
        TextView fileNameText = (TextView)view.findViewById(ViewIds.txt_filename);
        TextView stateText = (TextView)view.findViewById(ViewIds.txt_transfer);
        ProgressBar progressBar = (ProgressBar)view.findViewById(ViewIds.progress_transfer);
        // Any type other than DOWNLOAD gets the upload icon.
        if (transferItem.getTransferType() == TransferItem.TransferType.DOWNLOAD) {
            transferIcon.setImageResource(DrawableRes.ico_cloud_downlaod);
        } else {
            transferIcon.setImageResource(DrawableRes.ico_cloud_upload);
        }
        // A file in the app cache folder with the transfer's name is used as the thumbnail when it
        // exists; for example, a.mp4 maps to cache/a.mp4. This applies only after the subtitle
        // check below.
        String cachePath = this.context.getCacheDir().getAbsolutePath() + "/" + transferItem.getFileName();
        File file = new File(cachePath);
        // Subtitle files get a fixed icon chosen by lowercase extension, so a.SMI and a.smi both
        // show the smi icon; the tag is cleared.
        if (CommonUtil.isSubtitleFile(this.context, transferItem.getFileName())) {
            thumbView.setScaleType(ImageView.ScaleType.CENTER);
            String extension = CommonUtil.getExtension(transferItem.getFileName()).toLowerCase();
            if (extension.equals("smi")) {
                thumbView.setImageResource(DrawableRes.ico_smi_small);
            } else if (extension.equals("srt")) {
                thumbView.setImageResource(DrawableRes.ico_srt_small);
            } else {
                thumbView.setImageResource(DrawableRes.ico_sub_small);
            }
            thumbView.setTag(null);
        } else if (file.exists()) {
            thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
            thumbView.setImageDrawable(Drawable.createFromPath(cachePath));
            thumbView.setTag(null);
        } else {
            thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Remote branches store the requested URL in the view's tag before asking the image
            // loader, and placeholder branches set the tag to null.
            if (transferItem.getCloudType() == TransferItem.CloudType.DROPBOX) {
                try {
                    AndroidAuthSession authSession = (AndroidAuthSession)AppContext.getDropboxUtil().getApi().getSession();
                    String accessToken = authSession.getOAuth2AccessToken();
                    // URLEncoder form-encodes the path, so slashes are restored from %2F and
                    // spaces turned from + into %20. For example, /My Movies/a.mp4 becomes
                    // /My%20Movies/a.mp4. The OAuth2 access token is placed in the query string.
                    String thumbUrl = "https://api-content.dropbox.com/1/thumbnails/auto" + URLEncoder.encode(transferItem.getSourcePath(), "UTF-8").replace("%2F", "/").replace("+", "%20") + "?access_token=" + accessToken + "&format=" + "png" + "&size=" + "m";
                    thumbView.setTag(thumbUrl);
                    ImageViewListener imageViewListener = new ImageViewListener(thumbView);
                    AppContext.getImageLoader().get(thumbUrl, imageViewListener);
                }
                catch (UnsupportedEncodingException unsupportedEncodingException) {
                    // UTF-8 is always supported by Java, so this is not expected to run. If it
                    // did, the image and tag would be left unchanged.
                    Logger.error("JAVA::TransferListAdapter", unsupportedEncodingException.getMessage(), (Throwable)unsupportedEncodingException);
                }
            } else if (transferItem.getCloudType() == TransferItem.CloudType.UBOX) {
                String[] keys = UBoxUtil.getKeys(this.context);
                // When getKeys returns null, the placeholder is shown and the tag cleared. keys[1]
                // requires at least two entries.
                if (keys != null) {
                    // Appends the second key as SSO_KEY to the stored extra link. The link is
                    // joined with &, so it must already carry a query string.
                    String thumbUrl = transferItem.getExtra() + "&SSO_KEY=" + keys[1] + "&SERVICE_ID=" + "YOUR_SERVICE_ID";
                    thumbView.setImageResource(DrawableRes.thum_loading);
                    thumbView.setTag(thumbUrl);
                    AppContext.getImageLoader().get(thumbUrl, new ImageViewListener(thumbView));
                } else {
                    thumbView.setImageResource(DrawableRes.thum_loading);
                    thumbView.setTag(null);
                }
            } else if (transferItem.getCloudType() == TransferItem.CloudType.GOMBRIDGE) {
                // GOMBRIDGE rows show the loading image and fetch no thumbnail.
                thumbView.setImageResource(DrawableRes.thum_loading);
                thumbView.setTag(null);
            // Rows without a thumbnail link (extra2) take the placeholder below: the image loader
            // takes no null URL.
            } else if (transferItem.getCloudType() == TransferItem.CloudType.GOOGLEDRIVE && transferItem.getExtra2() != null) {
                // Google Drive and OneDrive use extra2 directly as the thumbnail URL, with no auth
                // added here.
                String thumbUrl = transferItem.getExtra2();
                thumbView.setTag(thumbUrl);
                AppContext.getImageLoader().get(thumbUrl, new ImageViewListener(thumbView));
            } else if (transferItem.getCloudType() == TransferItem.CloudType.ONEDRIVE && transferItem.getExtra2() != null) {
                String thumbUrl = transferItem.getExtra2();
                thumbView.setTag(thumbUrl);
                AppContext.getImageLoader().get(thumbUrl, new ImageViewListener(thumbView));
            } else {
                thumbView.setImageResource(DrawableRes.thum_loading);
                thumbView.setTag(null);
            }
        }
        // The cloud icon is set independently of the thumbnail. WebDAV and FTP rows get their own
        // icon even though no remote thumbnail is fetched for them, and unknown types get a
        // transparent image.
        if (transferItem.getCloudType() == TransferItem.CloudType.DROPBOX) {
            cloudIcon.setImageResource(DrawableRes.cloud_dropbox);
        } else if (transferItem.getCloudType() == TransferItem.CloudType.UBOX) {
            cloudIcon.setImageResource(DrawableRes.cloud_uplus);
        } else if (transferItem.getCloudType() == TransferItem.CloudType.GOMBRIDGE) {
            cloudIcon.setImageResource(DrawableRes.cloud_bridge);
        } else if (transferItem.getCloudType() == TransferItem.CloudType.NETWORK_WEBDAV) {
            cloudIcon.setImageResource(DrawableRes.cloud_webdav);
        } else if (transferItem.getCloudType() == TransferItem.CloudType.NETWORK_FTP) {
            cloudIcon.setImageResource(DrawableRes.cloud_ftp);
        } else if (transferItem.getCloudType() == TransferItem.CloudType.GOOGLEDRIVE) {
            cloudIcon.setImageResource(DrawableRes.cloud_googledrive);
        } else if (transferItem.getCloudType() == TransferItem.CloudType.ONEDRIVE) {
            cloudIcon.setImageResource(DrawableRes.cloud_onedrive);
        } else {
            cloudIcon.setImageResource(DrawableRes.transparent);
        }
        fileNameText.setText(transferItem.getFileName());
        // Enabled text marks running and failed states. COMPLETE, WAIT and any state without its
        // own branch are shown disabled.
        if (transferItem.getState() == TransferItem.TransferState.START || transferItem.getState() == TransferItem.TransferState.TRANSFER) {
            // Progress is shown with one decimal place, and the bar gets 100 times the progress,
            // rounded. For example, 42.5 shows as 42.5% and sets the bar to 4250.
            stateText.setText(String.format("%.1f%%", transferItem.getProgress()));
            stateText.setEnabled(true);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(Math.round((float)(100.0 * transferItem.getProgress())));
        } else if (transferItem.getState() == TransferItem.TransferState.COMPLETE) {
            stateText.setText(StringResourceIds.txt_transfer_state_complete);
            stateText.setEnabled(false);
            progressBar.setVisibility(View.GONE);
        } else if (transferItem.getState() == TransferItem.TransferState.CANCEL) {
            stateText.setText(StringResourceIds.txt_transfer_state_cancel);
            stateText.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        } else if (transferItem.getState() == TransferItem.TransferState.ERROR) {
            stateText.setText(StringResourceIds.txt_transfer_state_error);
            stateText.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        } else if (transferItem.getState() == TransferItem.TransferState.NOT_ENOUGH_STORAGE) {
            stateText.setText(StringResourceIds.txt_transfer_state_not_enough_storage);
            stateText.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        } else if (transferItem.getState() == TransferItem.TransferState.NEED_AUTH) {
            stateText.setText(StringResourceIds.txt_transfer_state_need_auth);
            stateText.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        } else if (transferItem.getState() == TransferItem.TransferState.WAIT) {
            stateText.setText(StringResourceIds.txt_transfer_state_wait);
            stateText.setEnabled(false);
            progressBar.setVisibility(View.GONE);
        } else {
            // States without a string resource, such as DELETE, show the raw enum name.
            stateText.setText(transferItem.getState().name());
            stateText.setEnabled(false);
            progressBar.setVisibility(View.GONE);
        }
        // While running, the action icon is the cancel button.
        if (transferItem.getState() == TransferItem.TransferState.START || transferItem.getState() == TransferItem.TransferState.TRANSFER) {
            actionIcon.setImageResource(DrawableRes.btn_cloud_cancel);
            return view;
        }
        // The action icon follows the same state groups: COMPLETE shows a static icon, and the
        // four failure states show a retry button.
        if (transferItem.getState() == TransferItem.TransferState.COMPLETE) {
            actionIcon.setImageResource(DrawableRes.ico_cloud_complete);
            return view;
        }
        if (transferItem.getState() == TransferItem.TransferState.CANCEL || transferItem.getState() == TransferItem.TransferState.ERROR || transferItem.getState() == TransferItem.TransferState.NOT_ENOUGH_STORAGE || transferItem.getState() == TransferItem.TransferState.NEED_AUTH) {
            actionIcon.setImageResource(DrawableRes.btn_cloud_retry);
            return view;
        }
        // Any remaining state, including WAIT, falls back to the cancel button.
        actionIcon.setImageResource(DrawableRes.btn_cloud_cancel);
        return view;
    }
}
