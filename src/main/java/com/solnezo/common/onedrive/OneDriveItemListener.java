/*
 * Declares a callback for each kind of OneDrive object a loader can deliver: user, drive, folder
 * contents, file, stream item and thumbnails.
 */
package com.solnezo.common.onedrive;

public interface OneDriveItemListener {
    void onUserLoaded(OneDriveUserCallback user);
    void onDriveLoaded(OneDriveDriveCallback drive);
    void onFolderLoaded(OneDriveFolderCallback folder);
    void onFileLoaded(FileItem file);
    void onStreamItemLoaded(OneDriveStreamItem oneDriveStreamItem);
    void onThumbnailsLoaded(OneDriveThumbnails thumbnails);
}
