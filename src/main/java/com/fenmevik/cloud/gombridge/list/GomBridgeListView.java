/*
 * A cloud list view for GomBridge items that installs a GomBridgeListAdapter with the bridge item
 * row layout during initialisation. Its click-listener setter registers nothing on the view
 * itself. Instead it hands the listener to the adapter, which attaches it to each row's download
 * button.
 */
package com.fenmevik.cloud.gombridge.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenmevik.cloud.CloudListView;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.withgombridge.json.GomBridgeItem;

public class GomBridgeListView extends CloudListView<GomBridgeItem>{

    public GomBridgeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GomBridgeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GomBridgeListView(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        adapter = new GomBridgeListAdapter(context, LayoutResources.row_bridgeitem);
        setAdapter(adapter);
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickLIstener){
        ((GomBridgeListAdapter)adapter).setClickListener(clickLIstener);
    }
}
