/* Stand-in for the Daum Ad@m SDK (net.daum.adam.publisher), which no registry serves: only the members this app calls; no ad ever loads. */
package net.daum.adam.publisher;

import android.content.Context;
import android.widget.FrameLayout;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends FrameLayout {
    private OnAdFailedListener failedListener;

    public AdView(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
    }

    public void setRequestInterval(int seconds) {
    }

    public void setOnAdFailedListener(OnAdFailedListener listener) {
        failedListener = listener;
    }

    public void setOnAdLoadedListener(OnAdLoadedListener listener) {
    }

    /** The ad is requested once the view is shown; it reports that no ad came. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (failedListener != null) {
                    failedListener.OnAdFailed(AdError.NO_AD, "No ad");
                }
            }
        });
    }

    public void destroy() {
        failedListener = null;
    }

    public interface OnAdFailedListener {
        void OnAdFailed(AdError error, String message);
    }

    public interface OnAdLoadedListener {
        void OnAdLoaded();
    }
}
