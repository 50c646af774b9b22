/*
 * Runs one banner slot for users whose stored country code is "kr": a fetched configuration names
 * an ad type, which selects one of three third-party banner views or a self-hosted image to fill
 * the container. requestAdConfig sends the request; AdConfigListener stores the fields and
 * messages AdMessageHandler, which rebuilds the container and calls the matching load or show
 * method, after which network callbacks switch visibility through the show methods. The default
 * image stays underneath and is revealed on the failure paths. A refresh task on the same handler
 * re-requests the config later, and destroy releases the views and clears shared state.
 */
package com.solnezo.common.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.solnezo.common.player.PlayerSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.GsonRequest;
import com.fenmevik.volley.ImageViewListener;

import net.daum.adam.publisher.AdView;

public class AdManager {
    static final String TAG = AdManager.class.getSimpleName();

    private static final String CAULY_APP_CODE = "YOUR_CAULY_APP_CODE";
    private static final String ADAM_CLIENT_ID = "YOUR_ADAM_CLIENT_ID";
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private static final String TYPE_CAULY = "cauly";
    private static final String TYPE_ADAM = "adam";
    private static final String TYPE_SOLNEZO = "solnezo";
    private static final String TYPE_ADMOB = "admob";

    private static final String REFERRAL_URL = "http://ref.ad-brix.com/v1/referrallink?ak=YOUR_APP_KEY&ck=YOUR_CAMPAIGN_KEY";

    /**
     * Handed to the ADAM view itself; distinct from RELOAD_DELAY_MS, which times this class's own
     * config re-request.
     */
    private static final int REQUEST_INTERVAL_SECONDS = 60;
    /**
     * 15 * 1000 = 15000 ms between showing a self-hosted ad and AdRefreshTask running.
     */
    private static final int RELOAD_DELAY_MS = 15 * 1000;

    /**
     * The four config fields are written by AdConfigListener, read by AdMessageHandler and the
     * show and open methods, and reset to null by destroy.
     */
    String adType = null;
    String imageUrl = null;
    String linkUrl = null;
    String backgroundColor = null;

    private Context context;
    /**
     * Left null outside Korea and after destroy, which turns scheduleRefresh and cancelRefresh
     * into no-ops.
     */
    Handler handler = null;
    private Runnable refreshTask;
    FrameLayout container;
    /**
     * Fallback image; the handler adds it before any network view, so it lies beneath them in the
     * FrameLayout.
     */
    ImageView defaultImageView;
    CaulyAdView caulyView;
    private CaulyAdInfo caulyAdInfo;
    AdView adamView;
    com.google.android.gms.ads.AdView admobView;
    private AdRequest admobRequest;

    private String countryCode;

    public AdManager(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
        // Read once here; every other public method except destroy checks it again before touching
        // views or the network.
        this.countryCode = PlayerSettings.getCountryCode(context);

        // Outside Korea the slot is hidden and the constructor returns before creating the
        // handler, refresh task or default image.
        if (!countryCode.equalsIgnoreCase("kr")) {
            container.setVisibility(View.GONE);
            return;
        }

        handler = new AdMessageHandler(this);
        refreshTask = new AdRefreshTask(this);

        defaultImageView = new ImageView(this.context);
        FrameLayout.LayoutParams imageParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        defaultImageView.setLayoutParams(imageParams);
        defaultImageView.setImageResource(DrawableRes.ssg_solnezo_mobile_house_640_100_0526);
        defaultImageView.setBackgroundResource(DrawableRes.ad_default_background);
        defaultImageView.setOnClickListener(new AdClickListener(this));

        // Queued rather than run inline; with adType still null the first rebuild shows only the
        // default image until requestAdConfig delivers a config.
        handler.sendEmptyMessage(0);
    }

    /*************** cauly ****************/

    final void loadCaulyAd() {
        if (caulyAdInfo == null) {
            caulyAdInfo = new CaulyAdInfoBuilder(CAULY_APP_CODE).effect("None").build();
        }

        // The old SDK view is destroyed before replacement; the handler has already removed it
        // from the container.
        if (caulyView != null) {
            caulyView.destroy();
            caulyView = null;
        }

        // Only built and configured here: AdMessageHandler adds it, and CaulyAdListener decides
        // whether it becomes visible.
        caulyView = new CaulyAdView(context);
        caulyView.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        caulyView.setAdInfo(caulyAdInfo);
        caulyView.setAdViewListener(new CaulyAdListener(this));
    }

    /*************** adam ****************/

    final void loadAdamAd() {
        if (adamView != null) {
            adamView.destroy();
            adamView = null;
        }

        // As with Cauly, AdMessageHandler adds this view and the ADAM listeners choose between it
        // and the default image.
        adamView = new AdView(context);
        adamView.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adamView.setClientId(ADAM_CLIENT_ID);
        adamView.setRequestInterval(REQUEST_INTERVAL_SECONDS);
        adamView.setOnAdFailedListener(new AdamFailedListener(this));
        adamView.setOnAdLoadedListener(new AdamLoadedListener(this));
    }

    /*************** admob ****************/

    final void loadAdmobAd() {
        if (admobRequest == null) {
            admobRequest = new AdRequest.Builder().build();
        }

        if (admobView != null) {
            admobView.destroy();
            admobView = null;
        }

        admobView = new com.google.android.gms.ads.AdView(context);
        admobView.setLayoutParams(
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        admobView.setAdSize(AdSize.BANNER);
        admobView.setAdUnitId(ADMOB_AD_UNIT_ID);
        admobView.loadAd(admobRequest);
        admobView.setAdListener(new AdmobListener(this));
    }

    /*************** config ****************/

    public void requestAdConfig() {
        if (countryCode.equalsIgnoreCase("kr")) {
            // Removes a pending refresh so it cannot fire while this request is outstanding.
            cancelRefresh();

            String configUrl = AdUrlBuilder.getConfigUrl(context, "GOMPLAYER", "android");

            GsonRequest<AdConfig> adConfigRequest = new GsonRequest<>(
                configUrl, AdConfig.class, null, new AdConfigListener(AdManager.this), new AdConfigListener(AdManager.this));
            adConfigRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppContext.getRequestQueue().add(adConfigRequest);
        }
    }

    /*************** public ****************/

    public void showContainer() {
        if (countryCode.equalsIgnoreCase("kr") && container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hideContainer() {
        if (countryCode.equalsIgnoreCase("kr") && container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Has no country check; each member is null-checked, so it also works after the constructor
     * returned early outside Korea.
     */
    public void destroy() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }

        if (defaultImageView != null) {
            defaultImageView = null;
        }

        if (caulyView != null) {
            caulyView.destroy();
            caulyView = null;
        }

        if (adamView != null) {
            adamView.destroy();
            adamView = null;
        }

        if (admobView != null) {
            admobView.destroy();
            admobView = null;
        }

        // Must run before refreshTask and handler are nulled, since it needs both to remove the
        // pending callback.
        cancelRefresh();

        refreshTask = null;
        handler = null;
        adType = null;
        imageUrl = null;
        linkUrl = null;
        backgroundColor = null;

        Logger.error(TAG, "destroy");
    }

    /*************** 각종 동작 method ****************/

    final void openReferralLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Example: before the first config arrives, or after destroy, adType is null, so the fixed
        // referral URL opens; with both fields set, the config's link is used.
        if (TextUtils.isEmpty(adType) || TextUtils.isEmpty(linkUrl)) {
            intent.setData(Uri.parse(REFERRAL_URL));
        } else {
            intent.setData(Uri.parse(linkUrl));
        }

        context.startActivity(intent);
    }

    /**
     * Restores the built-in image and background because showSolnezoAd may have replaced them with
     * a downloaded image and parsed color.
     */
    final void showDefaultView() {
        if (defaultImageView != null) {
            defaultImageView.setImageResource(DrawableRes.ssg_solnezo_mobile_house_640_100_0526);
            defaultImageView.setBackgroundResource(DrawableRes.ad_default_background);
            defaultImageView.setVisibility(View.VISIBLE);
        }

        if (caulyView != null) {
            caulyView.setVisibility(View.GONE);
        }

        if (adamView != null) {
            adamView.setVisibility(View.GONE);
        }

        if (admobView != null) {
            admobView.setVisibility(View.GONE);
            // Detaching the AdMob listener keeps a late load or failure callback from switching
            // the slot back.
            admobView.setAdListener(null);
        }
    }

    final void showCaulyView() {
        if (defaultImageView != null) {
            defaultImageView.setVisibility(View.GONE);
        }

        if (caulyView != null) {
            caulyView.setVisibility(View.VISIBLE);
        }

        if (adamView != null) {
            adamView.setVisibility(View.GONE);
        }

        if (admobView != null) {
            admobView.setVisibility(View.GONE);
            admobView.setAdListener(null);
        }
    }

    final void showAdamView() {
        if (defaultImageView != null) {
            defaultImageView.setVisibility(View.GONE);
        }

        if (caulyView != null) {
            caulyView.setVisibility(View.GONE);
        }

        if (adamView != null) {
            adamView.setVisibility(View.VISIBLE);
        }

        if (admobView != null) {
            admobView.setVisibility(View.GONE);
            admobView.setAdListener(null);
        }
    }

    /**
     * With an empty image URL only the visibility changes and no refresh is scheduled, so the
     * built-in image stays until another config request.
     */
    final void showSolnezoAd() {
        if (defaultImageView != null) {
            defaultImageView.setVisibility(View.VISIBLE);
        }

        if (caulyView != null) {
            caulyView.setVisibility(View.GONE);
        }

        if (adamView != null) {
            adamView.setVisibility(View.GONE);
        }

        if (admobView != null) {
            admobView.setVisibility(View.GONE);
            admobView.setAdListener(null);
        }

        try {
            if (!TextUtils.isEmpty(imageUrl)) {
                defaultImageView.setTag(imageUrl);
                AppContext.getImageLoader().get(imageUrl, new ImageViewListener(defaultImageView));

                if (!TextUtils.isEmpty(backgroundColor)) {
                    // Color.parseColor throws on a malformed string such as "blue2"; the catch
                    // then reverts to showDefaultView.
                    defaultImageView.setBackgroundColor(Color.parseColor(backgroundColor));
                }

                defaultImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Cancel then post so repeated shows leave exactly one refresh pending, 15000 ms
                // ahead.
                cancelRefresh();
                scheduleRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultView();
        }
    }

    /**
     * Here the Cauly and ADAM listeners are detached instead of AdMob's, so their late callbacks
     * cannot hide the AdMob banner.
     */
    final void showAdmobView() {
        if (defaultImageView != null) {
            defaultImageView.setVisibility(View.GONE);
        }

        if (caulyView != null) {
            caulyView.setVisibility(View.GONE);
            caulyView.setAdViewListener(null);
        }

        if (adamView != null) {
            adamView.setVisibility(View.GONE);
            adamView.setOnAdFailedListener(null);
            adamView.setOnAdLoadedListener(null);
        }

        if (admobView != null) {
            admobView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after a self-hosted ad is shown and by AdRefreshTask while the container is hidden;
     * does nothing once handler or refreshTask is null.
     */
    final void scheduleRefresh() {
        if (refreshTask != null && handler != null) {
            handler.postDelayed(refreshTask, RELOAD_DELAY_MS);
        }
    }

    private void cancelRefresh() {
        if (refreshTask != null && handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }
}
