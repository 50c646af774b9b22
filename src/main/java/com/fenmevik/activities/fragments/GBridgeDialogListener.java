/*
 * Routes button presses from the GBridge fragment's dialogs back into the fragment, dispatching on
 * the request code each dialog was created with. The first button loads the current path (100),
 * backs out after a connection failure (101), continues a streaming or download request after a
 * mobile-data prompt (102, 103), leaves the screen (104) or ends action mode (105). The second and
 * last buttons handle a smaller set of codes.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.json.GomBridgeItem;

import java.util.ArrayList;

class GBridgeDialogListener extends ChooserCallback
{
    final GBridgeFragment fragment;

    GBridgeDialogListener(GBridgeFragment inst){
        fragment = inst;
    }

    @Override
    protected void onFirst(int requestCode)
    {
        if(requestCode == 100 ){
             fragment.loadCurrentPath();
            try{
                ((AbBaseActivity)fragment.getActivity()).hideLoading();
            }catch(Exception e){
                Logger.error("JAVA::GBridgeFragment", e.getMessage(), e);
            }
        }else if( (requestCode == 101)){
            try {
                Logger.error("", "DEV   showDlg4ConnectionFail");
                ((AbBaseActivity)fragment.getActivity()).onBackPressed();
                // Cleared only after backing out, so the `if (!connectFailed)` checks elsewhere
                // let the fail dialog appear again; if onBackPressed throws, the empty catch skips
                // this and the flag stays set.
                fragment.connectFailed = false;
            } catch(Exception e){
            }
        } else if(requestCode == 102){
            //모바일에서 재생 질문에 대한 응답 처리..
            FragmentDialogConfirm dialog = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_3G");
            // The confirm dialog is found by its tag, and its arguments say which request asked
            // (callfrom) and whether mobile use was already allowed (canUseMobile, false when
            // absent).
            if(dialog != null){
                String callFrom = dialog.getArguments().getString("callfrom");
                if(callFrom != null){
                    boolean canUseMobile = dialog.getArguments().getBoolean("canUseMobile", false);
                    // When mobile use was not already allowed, accepting stores true for the 3G
                    // notification setting before the request goes on.
                    if(!canUseMobile){
                        PlayerSettings.setUse3gNotification(fragment.context, true);
                    }
                    
                    // The payload type follows callFrom: a single item for streaming, a list for
                    // download; any other callFrom value does nothing.
                    if(callFrom.equals("requestSTREAMING")){
                        GomBridgeItem item = (GomBridgeItem)dialog.getPayload();
                        fragment.requestStreaming(item);
                    }else if(callFrom.equals("requestDOWNLOAD")){
                        ArrayList<GomBridgeItem> items = (ArrayList<GomBridgeItem>)dialog.getPayload();
                        fragment.requestDownload(items);
                    }
                }
            }
        }else if(requestCode == 103){
            //모바일에서 다운로드 질문에 대한 응답 처리..
             FragmentDialogConfirm dialog = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_3G");
             // Unlike code 102, the payload here is always cast to a list and handed to
             // checkExistingAndDownload, with no check of the dialog arguments.
             if(dialog != null){
                 ArrayList<GomBridgeItem> items = (ArrayList<GomBridgeItem>)dialog.getPayload();
                 fragment.checkExistingAndDownload(items);
             }
        } else if(requestCode == 104){
            fragment.getActivity().onBackPressed();
        } else if(requestCode == 105){
            fragment.notifyActionModeDestroyed();
        }
    }
    
    @Override
    protected void onSecond(int requestCode) {
        // For code 100 the second button ends action mode instead of loading the path, then hides
        // the loading indicator in the same way.
        if(requestCode == 100 ){
            fragment.notifyActionModeDestroyed();
            try{
                ((AbBaseActivity)fragment.getActivity()).hideLoading();
            }catch(Exception e){
                Logger.error("JAVA::GBridgeFragment", e.getMessage(), e);
            }
        }
    }

    @Override
    protected void onLast(int requestCode) {
        // For codes 101 and 104 the last button does exactly what the first button does.
        if(requestCode == 101){
            try {
                Logger.error("", "DEV   showDlg4ConnectionFail");
                ((AbBaseActivity)fragment.getActivity()).onBackPressed();
                fragment.connectFailed = false;
            } catch(Exception e){
            }
        } else if(requestCode == 104){
            fragment.getActivity().onBackPressed();
        }
    }

}
