package com.fenmevik.cloud.gombridge.list;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {
	
	// 부모 클래스에 대한 참조.
	// 내부 클래스의 멤버 함수에서, 내부 클래스의 인스턴스 멤버를 참조하듯이
	// 최상위 클래스의 멤버를 참조하기 위해 사용한다.	
	final GomBridgeServerListView listView;
	
	ItemLongClickForwarder(GomBridgeServerListView listView) {
		this.listView = listView;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id)
	{
		adapterView.requestLayout();
		adapterView.invalidate();
		
		// In list mode 21 the long press is consumed and never forwarded.
		if (this.listView.listMode == 21)
			return true;
		
		// With no listener, returning false leaves the long press unconsumed.
		if (this.listView.itemLongClickListener != null)
        	return this.listView.itemLongClickListener.onItemLongClick(adapterView, view, position, id);
        else
        	return false;
	}

}
