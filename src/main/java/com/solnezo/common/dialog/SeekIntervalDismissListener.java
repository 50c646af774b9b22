package com.solnezo.common.dialog;

import android.view.View;

class SeekIntervalDismissListener implements View.OnClickListener {

    final FragmentDialogSeekInterval fragment;

    SeekIntervalDismissListener(FragmentDialogSeekInterval seekInterval) {
        fragment = seekInterval;
    }

    @Override
    public void onClick(View view) {
        // Any click on the attached view goes straight to the fragment's dismissAllowingStateLoss(), and value is not
        // reported here.
        fragment.dismissAllowingStateLoss();
    }
}
