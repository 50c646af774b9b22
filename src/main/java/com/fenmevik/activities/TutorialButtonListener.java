/*
 * Handles the tutorial's close and download buttons, and any click clears the first-run flag.
 * Closing opens GMainActivity, unless the tutorial was opened from preferences, and then finishes.
 * Downloading starts TransferService and then calls finishTutorial, either directly or, on a
 * mobile connection, only after GuideMobileDataDialogListener's first option is chosen.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;

class TutorialButtonListener implements OnClickListener {
	final TutorialActivity activity;

	TutorialButtonListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The flag is cleared before the view id is checked, so even a click on an unhandled view
		// marks the first run as done.
		if(PlayerSettings.isFirstRun(this.activity.getBaseContext())) {
			PlayerSettings.setFirstRun(this.activity.getBaseContext(), false);
		}

		if ( v.getId() == ViewIds.btn_guide_close ||
				v.getId() == ViewIds.btn_tutorial_close ) {
			// When calledByPreferences is set, no new main activity is started and only finish()
			// runs.
			if(!this.activity.calledByPreferences) {
				final Intent mainintent = new Intent(this.activity, GMainActivity.class);
				this.activity.startActivity(mainintent);
			} 

			this.activity.finish();
		} else if ( v.getId() == ViewIds.btn_guide_download_video ) {
			final Intent intent = new Intent(this.activity, TransferService.class);
			this.activity.startService(intent);

			// The mobile-network check uses the context from AppContext rather than the activity.
			if(CommonUtil.isMobileNetworkActive(AppContext.getContext())) {
				final FragmentDialogConfirm addDialog = FragmentDialogConfirm.newInstance(
						new GuideMobileDataDialogListener(this), 0, 
						StringResourceIds.dialog_common_title, StringResourceIds.txt_guide_mobile_data);
				addDialog.show(this.activity.getSupportFragmentManager(), "");
			} else {
				this.activity.finishTutorial();
			}
		}
	}
}
