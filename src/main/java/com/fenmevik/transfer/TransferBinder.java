/*
 * Binder returned to bound clients, giving callers in this package direct access to the
 * TransferService through getService.
 */
package com.fenmevik.transfer;

import android.os.Binder;

public class TransferBinder
extends Binder {
    final TransferService service;

    public TransferBinder(TransferService transferService) {
        this.service = transferService;
    }

    TransferService getService() {
        return this.service;
    }
}
