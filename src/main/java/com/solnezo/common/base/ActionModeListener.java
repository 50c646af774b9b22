package com.solnezo.common.base;

import android.support.v7.view.ActionMode;

/**
 * Action Mode 시작, 종료 이벤트를 부모 혹은 상위 Activity 클라이언트에게 전달하는 역할 담당.
 */
public interface ActionModeListener {
	/**
	 * Implemented by the object from getActivity() or getParentFragment(); both are told, the one from getParentFragment() first.
	 */
	void onActionModeStarted(ActionMode mode);

	void onActionModeEnded();
}
