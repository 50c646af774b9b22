/*
 * Reacts to a numeric code passed through the ProgressCallback interface. For codes 1 and 8 it
 * reads the use-3G-notification preference. When that preference is off, it cancels, through the
 * owning TransferService, each transfer the database lists as active. All other codes return
 * without doing anything.
 */
package com.fenmevik.transfer;

import android.database.Cursor;

import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.ProgressCallback;

class NetworkChangeHandler
implements ProgressCallback {
    final TransferService service;

    NetworkChangeHandler(TransferService transferService) {
        this.service = transferService;
    }

    @Override
    public void onProgress(int n) {
        boolean use3gNotification = this.service.preferences.getBoolean(this.service.getString(StringResourceIds.KEY_USE_3G_NOTIFICATION), true);
        // Only codes 1 and 8 fall through to the code below. The preference above is read on every
        // call and defaults to true when unset.
        switch (n) {
            default: {
                return;
            }
            case 1: 
            case 8: 
        }
        // Cancels the active transfers when the preference is turned off
        if (!use3gNotification) {
            Logger.warn("Service::TransferService", "wifi\uaebc\uc9d0, \ub2e4\uc6b4\ub85c\ub4dc \uce94\uc2ac!!");
            Cursor cursor = DbUtil.queryActiveTransfers(this.service.database, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    TransferItem transferItem = new TransferItem(cursor);
                    this.service.cancelItem(transferItem);
                    if (cursor.isLast()) break;
                    cursor.moveToNext();
                } while (true);
            }
            if (cursor != null) cursor.close();
        }
    }
}
