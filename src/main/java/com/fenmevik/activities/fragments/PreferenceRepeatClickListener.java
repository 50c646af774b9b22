/*
 * Toggles the save-repeat-option preference when either its row or its checkbox text is clicked.
 * It stores the flipped value and then calls the fragment's findCloseButton. Clicks on any other
 * view do nothing.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.ViewIds;

class PreferenceRepeatClickListener implements View.OnClickListener {
	
	private final GPreferenceFragment preferenceFragment;

	PreferenceRepeatClickListener(GPreferenceFragment f) {
		preferenceFragment = f;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ViewIds.ll_preference_repeat_option_save
				|| view.getId() == ViewIds.chktxt_preference_repeat_option_save) {
			preferenceFragment.mIsBackupRepeatSaving = !preferenceFragment.mIsBackupRepeatSaving;
			PlayerSettings.setRepeatOptionSave(preferenceFragment.context,
					preferenceFragment.mIsBackupRepeatSaving);
			preferenceFragment.findCloseButton();
		}
	}

}
