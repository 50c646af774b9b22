package com.fenmevik.activities.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.fenmevik.activities.GPlayerActivity;

/**
 * Media button receiver the player registers while it is in front. A released button becomes the
 * broadcast the player's HeadsetReceiver handles: the headset hook its own action, play/pause,
 * next and previous the keyboard action with keyboardEvent 1, 3 and 4.
 */
public class RemoteControlReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
			return;
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null || event.getAction() != KeyEvent.ACTION_UP)
			return;
		int keyboardEvent;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
				context.sendBroadcast(new Intent(GPlayerActivity.ACTION_REMOTE_KEYCODE_HEADSETHOOK));
				return;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_PLAY:
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				keyboardEvent = 1;
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				keyboardEvent = 3;
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				keyboardEvent = 4;
				break;
			default:
				return;
		}
		context.sendBroadcast(new Intent(GPlayerActivity.BLUETOOTH_KEYBOARD_ACTION).putExtra("keyboardEvent", keyboardEvent));
	}
}
