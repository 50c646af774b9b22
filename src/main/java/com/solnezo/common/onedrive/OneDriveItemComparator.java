package com.solnezo.common.onedrive;

import java.util.Comparator;

/**
 * Folders before files; other pairs compare equal, so the stable sort keeps the service's order
 * (the sort the listing asked for) within each group.
 */
class OneDriveItemComparator implements Comparator<CloudItem> {

    @Override
    public int compare(CloudItem a, CloudItem b) {
        boolean aFolder = a.getId().toLowerCase().startsWith("folder.");
        boolean bFolder = b.getId().toLowerCase().startsWith("folder.");
        if (aFolder == bFolder) {
            return 0;
        }
        return aFolder ? -1 : 1;
    }
}
