/*
 * Handles message 300 using the fragment's out_codec_state; any other state or message is ignored.
 * State 0 unchecks the codec option and, if the fragment still has an activity, shows a confirm
 * dialog saying external codecs were not found. States 1 and 2 save codecCheck as the codec
 * setting, start the splash screen, finish the host activity with an exit result and show a
 * restart toast.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.GSplashActivity;
import com.fenmevik.gomplayer.StringResourceIds;

class PreferenceHandler extends Handler {

	private final GPreferenceFragment preferenceFragment;
	
	PreferenceHandler(GPreferenceFragment preferenceFragment) {
		this.preferenceFragment = preferenceFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 300:
			if (preferenceFragment.out_codec_state == 0) {
				preferenceFragment.tv_play_out_codec.setChecked(false);
				// Without an activity the dialog cannot be shown, so only the checkbox is reset.
				if (preferenceFragment.getActivity() == null)
					break;
				
				FragmentDialogConfirm confirmLoadLibraryFail = FragmentDialogConfirm
						.newInstance(
								preferenceFragment.confirmListener,
								101,
								StringResourceIds.dialog_common_title,
								StringResourceIds.dialog_not_found_external_codecs,
								"", StringResourceIds.dialog_ok);
				confirmLoadLibraryFail.show(
						preferenceFragment.getFragmentManager(),
						"confirm_dlg");
				break;
			}
			
			if ((preferenceFragment.out_codec_state == 1)
					|| (preferenceFragment.out_codec_state == 2)) {
				PlayerSettings.setUseOutCodec(preferenceFragment.context, preferenceFragment.codecCheck);
				
				Intent activity = new Intent(preferenceFragment.context, GSplashActivity.class);
				preferenceFragment.context.startActivity(activity);
				
				Intent intent = new Intent();
				intent.putExtra("preference_extra", "exit");
				// The host activity may already be gone when the message runs. The restart and the
				// toast still happen, since both use only the context.
				Activity hostActivity = preferenceFragment.getActivity();
				if (hostActivity != null) {
					hostActivity.setResult(Activity.RESULT_OK, intent);
					hostActivity.finish();
				}
				
				Toast.makeText(
						preferenceFragment.context,
						StringResourceIds.toast_restart_for_loadlibrary,
						Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}
	
}
