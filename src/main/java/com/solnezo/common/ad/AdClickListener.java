/*
 * Click handler for the fallback banner image; each tap forwards to the manager's referral-link
 * opener.
 */
package com.solnezo.common.ad;

import android.view.View;

class AdClickListener implements View.OnClickListener {
    final AdManager manager;

    AdClickListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.openReferralLink();
    }
}
