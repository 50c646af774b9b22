/*
 * Callback for the mobile-data warning that TutorialButtonListener shows; choosing the first
 * option proceeds with finishTutorial on the parent's activity.
 */
package com.fenmevik.activities;

import com.solnezo.common.dialog.ChooserCallback;

class GuideMobileDataDialogListener extends ChooserCallback {
	final TutorialButtonListener parent;

	GuideMobileDataDialogListener(TutorialButtonListener parent) {
		this.parent = parent;
	}

	@Override
	protected void onFirst(int id) {
		this.parent.activity.finishTutorial();
	}
}
