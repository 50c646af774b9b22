package com.fenmevik.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Releases the images held by a list row that is no longer shown.
 */
public final class ViewUtils {

	private ViewUtils() {
	}

	/** Drops the background and image drawables of the view and of every child; null is ignored. */
	public static void recycleView(View view) {
		if (view == null) {
			return;
		}
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recycleView(group.getChildAt(i));
			}
		}
	}
}
