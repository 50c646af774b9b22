package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevik.gomplayer.ViewIds;

/**
 * Port number Edit 가 focus 가 된 경우 해당 port 정보가 모두 선택되도록 설정하고, 
 * 그외 Edit 일 경우 모든 값을 초기화 하는 식으로 설정한다.
 */
class EditFocusListener  implements View.OnFocusChangeListener {

    final GBridgeConnectAddBaseFragment fragment;

    EditFocusListener(GBridgeConnectAddBaseFragment inst){
        fragment = inst;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The port field selects all its text whenever focus changes either way. Any other field
        // is wiped as soon as it gains focus, discarding earlier input.
        if(view.getId() == ViewIds.edit_port){
            EditText portEdit = (EditText)view;
            portEdit.selectAll();
        }else{
            if(hasFocus){
                EditText editText = (EditText)view;
                editText.setText("", TextView.BufferType.EDITABLE);
            }
        }
        
    }

}
