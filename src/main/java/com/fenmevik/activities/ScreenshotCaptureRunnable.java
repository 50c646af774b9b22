/*
 * Captures one video frame at a given time into a PNG under GomPlayer/Capture on external storage
 * and reports the outcome. The native renderSpecificFrame fills an RGB_565 bitmap, which is
 * compressed at quality 100. The media scanner is told about a newly made folder and about the
 * file. The reply carries the screenshot control code, the file name in obj, and 1 or 0 in arg1.
 * Nothing happens if the activity is finishing.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.solnezo.common.player.ControlCode;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ScreenshotCaptureRunnable implements Runnable {
    final GPlayerActivity activity;
    private int width = 640;
    private int height = 480;
    private long frameTimeMs = 0;
    private Handler replyHandler;

    public ScreenshotCaptureRunnable(GPlayerActivity gPlayerActivity, Handler replyHandler, int width, int height, long frameTimeMs) {
        this.activity = gPlayerActivity;
        this.replyHandler = replyHandler;
        this.width = width;
        this.height = height;
        this.frameTimeMs = frameTimeMs;
    }

    @Override
    public void run() {
        String fileName = null;
        if (!this.activity.finishing) {
            boolean isSuccess;
            Bitmap bitmap = null;
            try {
                // Capture proceeds only when closeMovieOnFinish is set. Otherwise it fails through
                // the same IOException path as the size check.
                if (!this.activity.closeMovieOnFinish) {
                    throw new IOException("can't open file");
                }
                // A zero or negative size is rejected here, since Bitmap.createBitmap throws for
                // it.
                if (this.width <= 0 || this.height <= 0) {
                    throw new IOException("width or height is under 0");
                }
                bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
                GMainActivity.renderSpecificFrame(bitmap, this.width, this.height, this.frameTimeMs);
                File dir = Environment.getExternalStorageDirectory();
                String strPath = dir.getAbsolutePath();
                File folder = new File(strPath + "/GomPlayer/Capture");
                // The folder scan broadcast is sent only when the folder is created here.
                if (!folder.exists()) {
                    folder.mkdirs();
                    Uri uri = Uri.fromFile(folder);
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(uri);
                    this.activity.sendBroadcast(intent);
                }
                String time = CommonUtil.formatTimeCode(this.frameTimeMs);
                // Capturing the same file at the same frame time yields the same name, so the
                // earlier PNG is overwritten.
                fileName = CommonUtil.getFileName(this.activity.filePath) + "_" + time + ".png";
                File file = new File(folder, fileName);
                OutputStream fOut = new FileOutputStream(file);
                if (fOut != null) {
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                    } finally {
                        fOut.close();
                    }
                }
                Uri uri2 = Uri.fromFile(file);
                Intent intent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent2.setData(uri2);
                this.activity.sendBroadcast(intent2);
                isSuccess = true;
            } catch (FileNotFoundException e) {
                Logger.error("JAVA:GPlayerActivity", e.getMessage(), e);
                isSuccess = false;
            } catch (IOException e) {
                Logger.error("JAVA:GPlayerActivity", e.getMessage(), e);
                isSuccess = false;
            }
            // The bitmap is recycled on both success and failure.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (this.replyHandler != null) {
                Message msgResult = this.replyHandler.obtainMessage();
                msgResult.what = ControlCode.UICONTROL_SCREENSHOT.getCode();
                // obj stays null when the failure happens before the name is built, for example
                // with a zero width.
                msgResult.obj = fileName;
                if (isSuccess) {
                    msgResult.arg1 = 1;
                } else {
                    msgResult.arg1 = 0;
                }
                this.replyHandler.sendMessage(msgResult);
            }
        }
    }
}
