package com.solnezo.common.onedrive;

/**
 * One step of the folder trail: the folder's id (or "me/skydrive" for the root) and the label
 * shown for it ("/" plus the folder name, empty for the root).
 */
class OneDriveCrumb {
    final OneDriveListFragment fragment;
    private final String path;
    private final String name;

    OneDriveCrumb(OneDriveListFragment fragment, String path, String name) {
        this.fragment = fragment;
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
