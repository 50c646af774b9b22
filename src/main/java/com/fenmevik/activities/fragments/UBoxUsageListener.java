/*
 * Receives storage-usage updates for the list and draws them into the fragment's storage views:
 * visibility, a title, formatted used and total sizes, and a progress bar. Each size update also
 * attaches a new UBoxLaunchClickListener to the info image.
 */
package com.fenmevik.activities.fragments;

import android.annotation.SuppressLint;

import com.fenmevik.activities.fragments.listener.ListStateListener;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.CommonUtil;

class UBoxUsageListener implements ListStateListener {

    final GUPlusBoxListFragment fragment;

    UBoxUsageListener(final GUPlusBoxListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void setStorageVisibility(final int visibility) {
        fragment.storageLayout.setVisibility(visibility);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setStorageSize(final long used, final long total) {
        fragment.sizeTitleView.setText(fragment
                .getString(StringResourceIds.txt_ubox)
                + " "
                + fragment.getString(StringResourceIds.txt_cloud_usage));

        fragment.sizeUsedView.setText(CommonUtil.formatFileSize(used));
        fragment.sizeTotalView.setText(CommonUtil.formatFileSize(total));

        // The bar counts whole mebibytes, so large byte counts fit in an int. Example: a total of
        // 5368709120 bytes gives a max of 5120, and any value under 1 MiB becomes 0. A used value
        // of zero or less shows an empty bar.
        fragment.sizeProgress
                .setMax((int) ((total / 1024L) / 1024L));
        if (used > 0) {
            fragment.sizeProgress
                    .setProgress((int) ((used / 1024L) / 1024L));
        } else {
            fragment.sizeProgress.setProgress(0);
        }

        fragment.infoImage.setOnClickListener(new UBoxLaunchClickListener(this));
    }

}
