/*
 * Handles the reply to a GBridge file-list request and updates the fragment's list and empty-state
 * views. An OK reply is filtered and added to the list view. Depending on the item count and the
 * path depth, the list, the no-file view or the no-folder view is shown. Other statuses show the
 * connection-fail dialog. Both the null case and the normal end of handleListResult clear the
 * loading flag and hide the indicator. A network error instead starts a PC status check whose
 * answer goes to GBridgeErrorHandler.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.android.volley.VolleyError;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.ActivityResponseListener;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.GomBridgeStatus;
import com.fenmevik.withgombridge.json.GomBridgeItem;
import com.fenmevik.withgombridge.json.GomBridgeListRoot;

import java.util.ArrayList;

class GBridgeListCallback extends ActivityResponseListener
{
    final GBridgeFragment fragment;

    GBridgeListCallback(GBridgeFragment inst){
        fragment = inst;
    }

    @Override
    public void onResponse(Object obj)
    {
        // The cast is unchecked, so the listener must only receive GomBridgeListRoot objects or
        // null, and null is handled inside handleListResult.
        handleListResult((GomBridgeListRoot)obj);
    }

    /**
     * 파일 리스트 결과값을 처리하는 함수.
     */
    public void handleListResult(GomBridgeListRoot response) {
        // A null response resets loading, hides the indicator and shows the fail dialog.
        if (response == null) {
            fragment.loading = false;
            try{
                ((AbBaseActivity)fragment.getActivity()).hideLoading();
            }catch(Exception e){
                Logger.error("JAVA::GBridgeFragment", e.getMessage(), e);
            }
            if(!fragment.connectFailed)
                fragment.showConnectFailDialog();
            return;
        }

        Logger.error("JAVA::GBridgeFragment", "DEV   getList onResponse response = " + response);

        GomBridgeStatus status = GomBridgeStatus.fromCode( response.getResult());
        switch (status) {
            case OK:
                try {
                    Logger.info("JAVA::GBridgeFragment", "path : " + response.getPath());
                    // The total item count arrives as a string: a missing value gives 0, and a
                    // non-numeric one throws into the catch below, which shows the fail dialog.
                    fragment.pageCount = response.getTotalitem() != null ? Integer.parseInt(response.getTotalitem()) : 0;
                    if (response.getItem() != null) {
                        /*
                         * 결과에서 현재 경로(".") 아이템은 제외한다.
                         */
                        ArrayList<GomBridgeItem> items = new ArrayList<GomBridgeItem>();
                        for (GomBridgeItem item : response.getItem()) {
                            if (!".".equals(item.getName())) {
                                // canUseMobile 이 아니면 자막 파일은 목록에서 제외한다.
                                if(fragment.canUseMobile || !CommonUtil.isSubtitleFile(fragment.context, item.getName())){
                                    items.add(item);
                                }
                            }
                        }

                        fragment.listView.addItems(items);
                    }
                } catch (Exception e) {
                    if(!fragment.connectFailed)
                        fragment.showConnectFailDialog();
                } finally{
                    // The finally block runs even after a parse error, so the visible views still
                    // match what the list holds; a non-empty list also sends a GOMBRIDGE download
                    // request item to TransferService.
                    if(fragment.listView.getCount() > 0){
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.noFileView.setVisibility(View.GONE);
                        fragment.noFolderView.setVisibility(View.GONE);
                        TransferService.sendRequestItem(fragment.context, CloudType.GOMBRIDGE, TransferType.DOWNLOAD);
                    } else{
                        fragment.listView.setVisibility(View.GONE);
                        // With more than one entry on pathStack, an empty result shows the no-file
                        // view; with one or none it shows the no-folder view.
                        if (fragment.pathStack.size() > 1)
                        {
                            fragment.noFileView.setVisibility(View.VISIBLE);
                            fragment.noFolderView.setVisibility(View.GONE);
                        } else
                        {
                        	fragment.noFileView.setVisibility(View.GONE);
                        	fragment.noFolderView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            // Authentication and registration statuses get the same guarded fail dialog as any
            // other non-OK status.
            case AUTH_REQ:
            case AUTH_INVALID:
            case NOT_REGISTERED:
                if(!fragment.connectFailed)
                    fragment.showConnectFailDialog();
                break;
            default:
                if(!fragment.connectFailed)
                    fragment.showConnectFailDialog();
                break;
        }

        fragment.loading = false;
        try{
            ((AbBaseActivity)fragment.getActivity()).hideLoading();
        }catch(Exception e){
            Logger.error("JAVA::GBridgeFragment", e.getMessage(), e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Logger.error("JAVA::GBridgeFragment", error.getMessage(), error);
        Logger.error("JAVA::GBridgeFragment", "DEV   getList onErrorResponse fail!!!!!");
        fragment.loading = false;
        try{
            ((AbBaseActivity)fragment.getActivity()).hideLoading();
        }catch(Exception e){
            Logger.error("JAVA::GBridgeFragment", e.getMessage(), e);
        }
        // After a failed list request, the current server's PC status is checked, and
        // GBridgeErrorHandler picks the retry or the fail dialog from that reply.
        GomBridgeApi.checkPcStatus(GomBridgeApi.getCurrentServer(), new GBridgeErrorHandler(this));
    }

}
