package com.solnezo.common.base;

import android.view.View;

/**
 * 버튼 바에 설정된 버튼의 클릭 이벤트만 받는다.
 * 버튼 바에 액션 버튼이 추가될 때 객체 및 이벤트 리스너가 생성된다.
 *
 */
class ActionModeButtonListener implements View.OnClickListener {
    final AbsActionModeFragmentCompat owner;

    ActionModeButtonListener(AbsActionModeFragmentCompat owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer set by addButton; any other tag throws here.
        owner.onButtonClicked((Integer) v.getTag());
    }
}
