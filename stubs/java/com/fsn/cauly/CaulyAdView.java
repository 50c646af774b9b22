/* Stand-in for the Cauly ad SDK (com.fsn.cauly), which no registry serves: only the members this app calls; no ad ever loads. */
package com.fsn.cauly;

import android.content.Context;
import android.widget.FrameLayout;

public class CaulyAdView extends FrameLayout {
    private CaulyAdViewListener listener;

    public CaulyAdView(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
    }

    public void setAdViewListener(CaulyAdViewListener listener) {
        this.listener = listener;
    }

    /** The ad is requested once the view is shown; it reports that no ad came. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(CaulyAdView.this, 0, "No ad");
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
