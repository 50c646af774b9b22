/*
 * Receives the result of the PC status check started after a failed list request and chooses a
 * dialog from msg.what. A value of 0 offers a retry. Any other value shows the connection-fail
 * dialog unless connectFailed is already set, then hides the loading indicator. It reaches the
 * fragment through the list callback that created it.
 */
package com.fenmevik.activities.fragments;

import android.os.Handler;
import android.os.Message;

import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.utils.Logger;

class GBridgeErrorHandler extends Handler
{
    final GBridgeListCallback callback;

    GBridgeErrorHandler(GBridgeListCallback inst){
        callback = inst;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Logger.error("JAVA::GBridgeFragment", "DEV   getList onErrorResponse getServerUrl msg.what = " + msg.what);
        if (msg.what == 0)
        {
            callback.fragment.showRetryDialog();
        } else{
            AbBaseActivity activity = (AbBaseActivity) callback.fragment.getActivity();
            if(activity != null){
                try{
                    if(!callback.fragment.connectFailed)
                        callback.fragment.showConnectFailDialog();
                    ((AbBaseActivity)callback.fragment.getActivity()).hideLoading();
                }catch(Exception e){
                    Logger.error("JAVA::GBridgeFragment", e.getMessage(), e);
                }
            }
        }
    }

}
