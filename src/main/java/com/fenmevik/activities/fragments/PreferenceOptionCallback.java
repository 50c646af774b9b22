/*
 * Applies a choice made in one of the preference screen's chooser dialogs, using the request code
 * to tell which setting it was for. Where a resource array holds the stored values, the chosen
 * index is mapped through that array and parsed before it is saved in PlayerSettings and copied
 * into a fragment backup field. The gesture codes store the index itself. findCloseButton runs
 * last for every code.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.Intent;

import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.GSplashActivity;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.utils.CommonUtil;

class PreferenceOptionCallback extends SubtitleDownloadListener {
    final GPreferenceFragment fragment;

    PreferenceOptionCallback(final GPreferenceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSubtitleChosen(final int requestCode, final int index) {
        // Example: if index 2 is chosen and the third entry of flag_start_action is "5", the start
        // action saved is 5, not 2. An index past the array's end throws
        // ArrayIndexOutOfBoundsException, and a non-numeric entry throws NumberFormatException.
        if (requestCode == 100) {
            fragment.mBackupStartAction = Integer.parseInt(fragment.getResources()
                    .getStringArray(
                            ArrayResIds.flag_start_action)[index]);
            PlayerSettings.setStartAction(fragment.context,
                    fragment.mBackupStartAction);
        } else if (requestCode == 101) {
            fragment.mBackupPostAction = Integer.parseInt(fragment.getResources()
                    .getStringArray(
                            ArrayResIds.flag_post_action)[index]);
            PlayerSettings.setPostAction(fragment.context,
                    fragment.mBackupPostAction);
        } else if (requestCode == 102) {
            fragment.mBackupPopupWidthRate = Float.parseFloat(fragment.getResources()
                    .getStringArray(ArrayResIds.flag_popup_play_width_option)[index]);
            PlayerSettings.setPopupPlayWidthRate(fragment.context,
                    fragment.mBackupPopupWidthRate);
        } else if (requestCode == 103) {
            PlayerSettings.setGestureScrollLeft(fragment.context, index);
        } else if (requestCode == 104) {
            PlayerSettings.setGestureScrollRight(fragment.context, index);
        } else if (requestCode == 105) {
            // A language change restarts the app. The setting is saved and applied, the splash
            // activity is launched, and the host activity finishes with RESULT_OK and the extra
            // preference_extra set to "exit".
            fragment.mBackupPreferenceLanguageFlag = Integer.parseInt(fragment.getResources()
                    .getStringArray(ArrayResIds.flag_language_value)[index]);
            PlayerSettings.setKeyLanguage(fragment.context,
                    fragment.mBackupPreferenceLanguageFlag);
            CommonUtil.applyLanguageSetting(fragment.context);
            final Intent splash = new Intent(fragment.context,
                    GSplashActivity.class);
            fragment.context.startActivity(splash);

            final Intent result = new Intent();
            result.putExtra("preference_extra", "exit");
            fragment.getActivity().setResult(Activity.RESULT_OK, result);
            fragment.getActivity().finish();
        }
        // Reached for every request code, including codes that match no branch, and also after
        // finish() in the language case.
        fragment.findCloseButton();
    }
}
