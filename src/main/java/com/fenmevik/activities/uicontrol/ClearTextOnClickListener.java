/*
 * Click handler that empties the wrapped ClearableEditText's input field whenever its view is
 * tapped.
 */
package com.fenmevik.activities.uicontrol;

import android.view.View;

class ClearTextOnClickListener implements View.OnClickListener {

		final ClearableEditText editText;
		
		ClearTextOnClickListener(ClearableEditText t) {
			this.editText = t;
		}
		
		@Override
		public void onClick(View v) {
			editText.inputField.setText("");
		}
}
