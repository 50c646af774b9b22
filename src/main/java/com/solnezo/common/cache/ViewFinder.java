/*
 * Caches findViewById results per container in a SparseArray kept as the container's tag, so
 * repeated lookups of an id skip searching the view tree.
 */
package com.solnezo.common.cache;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
	public static <T extends View> T findView(View container, int resId) {
		// The container's tag must be unset or already this map; any other tag object makes this
		// cast fail.
		SparseArray<View> map = (SparseArray<View>) container.getTag();
		if (map == null) {
			map = new SparseArray<View>();
			container.setTag(map);
		}
		View retView = map.get(resId);
		if (retView == null) {
			retView = container.findViewById(resId);
			map.put(resId, retView);
		}
		return (T) retView;
	}
}
