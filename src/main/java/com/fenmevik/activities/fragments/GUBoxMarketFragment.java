/*
 * Decides on every resume whether to warn, open a notice page, or signal another installed package
 * and leave. Without a connection a confirm dialog is shown. With one, a check on a stored
 * seven-day time keyed by getName2() decides. When the check holds, GNotifyActivity opens
 * MARKET_URL with that name as title. Otherwise, if UBoxUtil finds a package whose version code is
 * at least 650, a broadcast naming that package is sent and the activity backs out.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.GNotifyActivity;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;

public class GUBoxMarketFragment extends AbsActionModeFragmentCompat {
    /***** Constants *****/
    private static final int REQUEST_CODE_NETWORK = 100;

    /**
     * Opened in GNotifyActivity when the check in onResume() is true.
     */
    private static final String MARKET_URL =
            "http://ads.example/front/upload/ad/2015/player/p1.htm";

    /***** objects *****/
    private ChooserCallback networkDialogListener = new UBoxMarketDialogCallback(this);

    /***** Variables *****/
    private boolean isSeamlessNetwork = false;

    public GUBoxMarketFragment() {
        super();

        Bundle bundle = new Bundle();
        // The argument name "uboxmarket" is fixed for every instance built through this
        // constructor.
        bundle.putString("name", "uboxmarket");
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(LayoutResources.fragment_ubox_market, container, false);

        // marketing button
        View marketingBtn = contentView.findViewById(ViewIds.btn_ubox_market);
        // The click listener holds this fragment; the layout must contain btn_ubox_market or this
        // call fails on null.
        marketingBtn.setOnClickListener(new UBoxMarketClickListener(this));

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This check runs on each resume, so the dialog comes back every time the screen resumes
        // while disconnected.
        if(!CommonUtil.isNetworkConnected(context)) {
            showNetworkDialog();
        } else {

            // Both stored values are read under getName2(), and the result is kept in the field
            // for later use.
            isSeamlessNetwork = CommonUtil.isOlderThan(PlayerSettings.get7DaysTime(context, getName2()), PlayerSettings.is7DaysSet(context, getName2()));
            if(isSeamlessNetwork) {
                Intent notifyActivity = new Intent(context, GNotifyActivity.class);
                notifyActivity.putExtra("TITLE", getName2());
                notifyActivity.putExtra("URL", MARKET_URL);
                startActivity(notifyActivity);

            } else {
                // The package lookup runs first, and the check below reads the package name and
                // version code it produced through UBoxUtil's getters.
                UBoxUtil.getUBoxPkgNameNVerName(context);

                // A missing package or a version code below 650 sends nothing and the screen stays
                // open; for example, version 649 is ignored and 650 sends the broadcast.
                if (UBoxUtil.getPackageName() != null && UBoxUtil.getVersionCode() >= 650) {
                    Intent intent = new Intent();
                    intent.putExtra("PACKAGE_NAME", UBoxUtil.getPackageName());
                    // Android does not deliver broadcasts to apps in the stopped state unless this
                    // flag is set, so the receiving package gets it even if it has never been
                    // launched or was force-stopped.
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent.setAction("lg.uplusbox.intent.action.REQUEST_SPOTV_BASEBALL_TAB_SHOW");
                    context.sendBroadcast(intent);

                    // This runs right after the broadcast, so the screen closes once the request
                    // has been sent.
                    getActivity().onBackPressed();
                }
            }
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {

        // A menu key event without FLAG_CANCELED is consumed here, and every other key goes to the
        // activity's onKeyUp().
        int flags = event.getFlags();

        if ((flags & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED)
        {
            if (keyCode == KeyEvent.KEYCODE_MENU)
            {
                return true;
            }
        }

        Activity activity = getActivity();
        return (activity.onKeyUp(keyCode, event));
    }

    @Override
    public boolean onActionItemSelected(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateActionMenu(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {

    }

    @Override
    public boolean onPrepareActionMenu(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onButtonClicked(int buttonId) {

    }

    @Override
    public View.OnClickListener getCloseButtonListener() {
        return null;
    }

    /**
     * A confirm dialog with an OK label reports its answer to networkDialogListener under
     * REQUEST_CODE_NETWORK.
     */
    private void showNetworkDialog() {
        FragmentDialogConfirm confirmDialog = FragmentDialogConfirm.newInstance(networkDialogListener,
                REQUEST_CODE_NETWORK,
                StringResourceIds.dialog_common_title,
                StringResourceIds.txt_network_not_seamless,
                0, StringResourceIds.dialog_ok);
        confirmDialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_NETWORK_DISCONNECTED");
    }
}
