package com.fenmevik.cloud.gombridge.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes item clicks on to listView.itemClickListener, but only when one is set.
 */
class ItemClickForwarder implements AdapterView.OnItemClickListener {

	// 부모 클래스에 대한 참조.
	// 내부 클래스의 멤버 함수에서, 내부 클래스의 인스턴스 멤버를 참조하듯이
	// 최상위 클래스의 멤버를 참조하기 위해 사용한다.	
	final GomBridgeServerListView listView;
	
	ItemClickForwarder(GomBridgeServerListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id)
	{
		// The list is relaid out and redrawn on every click, before forwarding.
		adapterView.requestLayout();
		adapterView.invalidate();
		
		if (this.listView.itemClickListener != null) { // 수하에서 이벤트 처리기가 등록된 경우만 참조.
			this.listView.itemClickListener.onItemClick(adapterView, view,
					position, id);
		}
	}
}
