/*
 * Runs the UI steps of the OneDrive list fragment as numbered messages, so callbacks and listeners
 * can post work instead of touching views directly. It re-logs in, redraws the path and filtered
 * list, reloads the folder, plays a video, shows a codec toast, toggles the loading indicator, and
 * draws the storage quota. Each case reads or writes fields of the owning fragment, including its
 * item lists, adapter and quota values.
 */
package com.solnezo.common.onedrive;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.CommonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.EmptyStackException;

// Handles UI update messages for OneDriveListFragment.
class OneDriveListHandler extends Handler {
    final OneDriveListFragment fragment;

    OneDriveListHandler(OneDriveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 470: // log in again
                // Login goes through OneDriveLoginCallback. On success it reloads the current
                // folder; on failure it finishes the activity.
                AppContext.getSessionInfo().login(fragment.getActivity(), Arrays.asList(AppConstants.LIVE_SCOPES),
                        new OneDriveLoginCallback(this));
                break;
            case 400: // show the current path and the filtered item list
                // Skipped when the fragment is detached, since the settings lookup and views need
                // the activity.
                if (fragment.getActivity() != null) {
                    String pathTo = "";
                    // Crumb names are joined with no separator, so any slash must come from the
                    // names themselves. An empty stack, or only empty names, shows "/".
                    for (int i = 0; i < OneDriveListFragment.pathStack.size(); i++) {
                        OneDriveCrumb crumb = OneDriveListFragment.pathStack.get(i);
                        pathTo += crumb.getName();
                    }
                    if (pathTo.length() == 0) {
                        pathTo = "/";
                    }
                    fragment.currentPathText.setText(pathTo);

                    // Items are kept by id prefix, compared in lower case: "folder." always stays,
                    // and "file." stays when its type is "video". With the subtitle setting on,
                    // subtitle files also stay. For example, id "file.x" with type "audio" is
                    // dropped.
                    fragment.visibleItems.clear();
                    if (PlayerSettings.isListShowSubtitle(fragment.getActivity())) {
                        for (int i = 0; i < fragment.allItems.size(); i++) {
                            CloudItem item = (CloudItem) fragment.allItems.get(i);
                            if (item.getId().toLowerCase().startsWith("folder.")) {
                                fragment.visibleItems.add(item);
                            } else if (item.getId().toLowerCase().startsWith("file.") && item.getType().toLowerCase().equals("video")) {
                                fragment.visibleItems.add(item);
                            } else if (item.getId().toLowerCase().startsWith("file.") && CommonUtil.isSubtitleFile(fragment.getActivity(), item.getName())) {
                                fragment.visibleItems.add(item);
                            }
                        }
                    } else {
                        for (int i = 0; i < fragment.allItems.size(); i++) {
                            CloudItem item = (CloudItem) fragment.allItems.get(i);
                            if (item.getId().toLowerCase().startsWith("folder.")) {
                                fragment.visibleItems.add(item);
                            } else if (item.getId().toLowerCase().startsWith("file.") && item.getType().toLowerCase().equals("video")) {
                                fragment.visibleItems.add(item);
                            }
                        }
                    }
                    // Sorting happens after filtering, so only visible items are ordered by
                    // OneDriveItemComparator.
                    Collections.sort(fragment.visibleItems, new OneDriveItemComparator());

                    if (fragment.visibleItems.size() > 0) {
                        fragment.emptyContainer.setVisibility(View.GONE);
                    } else {
                        fragment.emptyContainer.setVisibility(View.VISIBLE);
                    }

                    // The adapter receives a copy of the list's contents, so visibleItems stays
                    // the source for later refills such as layout switches.
                    fragment.adapter.clear();
                    fragment.adapter.addAll(fragment.visibleItems);
                    fragment.adapter.notifyDataSetChanged();
                }

                break;
            case 450: // reload the current folder
                fragment.findCloseButton();
                // An empty crumb stack silently skips the reload.
                try {
                    fragment.loadFolder(OneDriveListFragment.pathStack.peek().getPath());
                } catch (EmptyStackException e) {

                }
                break;
            case 460: // play a video
                // The sender must put an Intent carrying "videoUrl" and "subtitleUrl" extras in
                // msg.obj; a missing subtitle extra gives null.
                Intent intent = (Intent) msg.obj;

                String videoUrl = intent.getStringExtra("videoUrl");
                String subtitleUrl = intent.getStringExtra("subtitleUrl");
                OneDriveListFragment.logDebug("### VideoUrl = " + videoUrl + ", SubtitleUrl = " + subtitleUrl);

                fragment.startBackgroundTask(videoUrl, subtitleUrl);
                break;
            case 410: // unsupported audio codec
                Toast.makeText(fragment.context, StringResourceIds.toast_not_support_ac3_dts, Toast.LENGTH_SHORT).show();
                break;
            case 420: // show loading
                // Showing also requires the fragment to be added, while hiding only needs an
                // activity.
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    ((AbBaseActivity) (fragment.getActivity())).showLoading();
                }
                break;
            case 430: // hide loading
                if (fragment.getActivity() != null) {
                    ((AbBaseActivity) (fragment.getActivity())).hideLoading();
                }
                break;
            case 440: // show storage quota
                // startTime and endTime hold the quota and available bytes set by
                // OneDriveQuotaCallback; a zero in either skips drawing. Despite its name, free is
                // the used space. Example: quota 5368709120 and available 2147483648 give
                // 3221225472 used.
                if (fragment.startTime != 0 && fragment.endTime != 0) {
                    long free  = fragment.startTime - fragment.endTime;

                    fragment.totalSizeText.setText(CommonUtil.formatFileSize(fragment.startTime));
                    fragment.usedSizeText.setText(CommonUtil.formatFileSize(free));

                    // Byte counts are scaled to MiB so they fit the int progress range. In the
                    // example, max is 5120 and progress is 3072.
                    fragment.sizeProgress.setMax((int)(fragment.startTime / 1024 / 1024));
                    // Available space above the quota makes the difference negative, which is
                    // clamped to zero progress.
                    if (free > 0) {
                        fragment.sizeProgress.setProgress((int)(free / 1024 / 1024));
                    } else {
                        fragment.sizeProgress.setProgress(0);
                    }
                }
                break;
            default:
                break;
        }
    }
}
