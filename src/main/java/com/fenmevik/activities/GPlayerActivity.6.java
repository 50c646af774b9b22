package com.fenmevik.activities;

import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.fenmevik.activities.uicontrol.MarqueeTextView;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.opengl.GLView;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

/**
 * Playback screen that drives either a MediaPlayer on a SurfaceView or a GLPlayer on a GLView, and
 * sizes them to the screen.
 */
public class GPlayerActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "JAVA:GPlayerActivity";

    private RelativeLayout playerContainer;
    // player type.
    boolean isNetworkSource = false;
    public SQLiteDatabase database = null;
    // views
    private SurfaceView surfaceView;
    private GLView glView;
    /**
     * When both players are set, sizing and layout code uses mediaPlayer and ignores glPlayer.
     */
    MediaPlayer mediaPlayer;
    GLPlayer glPlayer;
    View preferenceView;
    View guideView;

    // layouts
    RelativeLayout bottomLayout;
    RelativeLayout controlLayout;
    // Buttons.
    private ImageButton playPauseButton;
    ImageButton prevButton;
    ImageButton nextButton;
    ImageButton fullscreenButton;
    private ImageButton rotateButton;
    private ImageButton lockButton;

    private MarqueeTextView titleText;

    int decodeMode;
    private int displayRateFlag;

    /**
     * This is recomputed on every changeDisplayRate call.
     */
    int videoRateFlag = 0;
    boolean hwDecodeFailed = false;

    private int orientation;

    private boolean glPlayerReleasing = false;

    boolean glPlayerActive = false;

    boolean playerFlag = false;

    /**
     * These must be populated before changeDisplayRate or applyOrientationLayout runs. Both read
     * them without a null check.
     */
    private DisplayMetrics displayMetrics;
    private boolean isPopupMode;

        final void changeDecodingType() {
            Logger.info(TAG, "changeDecodingType() __ flagDecodeType = " + decodeMode);

            // The position is saved before either player is released, because releasing it
            // discards the playback position.
            savePlaytime();

            // flag_decode entries must parse as integers, or this throws. Matching index 1 selects
            // the GL player, and any other mode selects MediaPlayer.
            if (decodeMode == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_decode)[1])) {
                // The other player is released first so only one stays non-null. changeDisplayRate
                // checks mediaPlayer before glPlayer, so a leftover MediaPlayer would decide the
                // sizing.
                if (mediaPlayer != null) {
                    releaseMediaPlayer();
                }
                prepareGLPlayer(0);
            } else {
                if (glPlayer != null) {
                    releaseGLPlayer();
                }
                prepareMediaPlayer();
            }

            // The message is queued rather than handled inline, so it runs after this method
            // returns.
            delayHandler.sendEmptyMessage(2);
        }

    final void changeDisplayRate() {
        int screenW = displayMetrics.widthPixels;
        int screenH = displayMetrics.heightPixels;
        int videoW = 0;
        int videoH = 0;
        int surfaceW = 0;
        int surfaceH = 0;

        if (mediaPlayer != null) {
            videoW = mediaPlayer.getVideoWidth();
            videoH = mediaPlayer.getVideoHeight();
        } else if (glPlayer != null) {
            videoW = glPlayer.getVideoWidth();
            videoH = glPlayer.getVideoHeight();
        }

        Logger.verbose(TAG, "changeDisplayRate __ Screen Width = "   + screenW + ", Height = " + screenH);
        Logger.verbose(TAG, "changeDisplayRate __ Video Width = "    + videoW  + ", Height = " + videoH);
        String[] display_rates = getResources().getStringArray(ArrayResIds.flag_display_rate);
        Logger.verbose(TAG, "changeDisplayRate __ display_rate = flag(" + displayRateFlag + "), Array[0](" + display_rates[0] + ")");

        if (!isNetworkSource) {
            // Local files use the per-file ratio stored under their path. Network sources always
            // get the first flag_video_rate entry, which means no forced ratio.
            videoRateFlag = DbUtil.getAspectRatioByPath(database, getFilePath());
        } else {
            videoRateFlag = Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[0]);
        }

        // Any value above the first entry of flag_video_rate forces that aspect ratio. Otherwise
        // the surface size comes from the video's own dimensions.
        if (videoRateFlag > Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[0])) {
            // On a landscape screen the height is pinned to the screen height and the width
            // follows the ratio. For example, 16:9 on a 1080-pixel height gives 1920.
            if (screenW > screenH) {
                if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[1])) {
                    surfaceW = screenH;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[2])) {
                    surfaceW = screenH * 4 / 3;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[3])) {
                    surfaceW = screenH * 16 / 9;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[4])) {
                    surfaceW = screenH * 16 / 10;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[5])) {
                    // Multiplying before dividing keeps integer precision: 1080 * 221 / 100 =
                    // 2386.
                    surfaceW = screenH * 221 / 100;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[6])) {
                    surfaceW = screenH * 235 / 100;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[7])) {
                    surfaceW = screenH * 239 / 100;
                    surfaceH = screenH;
                }
                else {
                    // Any unrecognised forced ratio falls back to 5:4.
                    surfaceW = screenH * 5 / 4;
                    surfaceH = screenH;
                }

            } else {
                // On a portrait screen the width is pinned instead. For example, 1080 * 9 / 16
                // truncates 607.5 to 607.
                if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[1])) {
                    surfaceW = screenW;
                    surfaceH = screenW;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[2])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 3 / 4;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[3])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 9 / 16;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[4])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 10 / 16;

                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[5])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 100 / 221;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[6])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 100 / 235;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[7])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 100 / 239;
                }
                else {
                    surfaceW = screenW;
                    surfaceH = screenW * 4 / 5;
                }
            }
        } else {
            // A video smaller than the screen is scaled up to the full width, or the full height
            // for portrait. For example, 1280x720 on 1920x1080 becomes 1920x1080.
            if ((screenW > videoW) && (screenH > videoH)) {
                if (videoW > videoH) { // case landscape
                    surfaceW = screenW;
                    surfaceH = (int)((float)videoH / videoW * surfaceW);
                } else { // case portrait
                    surfaceH = screenH;
                    surfaceW = (int)((float)videoW / videoH * surfaceH);
                }
            } else if (((screenW >= videoW) && (screenH == videoH)) || ((screenW == videoW) && (screenH >= videoH))) {
                surfaceW = videoW;
                surfaceH = videoH;
            } else if ((screenW >= videoW) && (screenH < videoH)) {
                surfaceH = screenH;
                surfaceW = (int)((float)videoW / videoH * surfaceH);
            } else if ((screenW < videoW) && (screenH >= videoH)) {
                surfaceW = screenW;
                surfaceH = (int)((float)videoH / videoW * surfaceW);
            } else {
                // The video is larger than the screen in both directions, so it is shrunk by the
                // larger of the two ratios. For example, 3840x2160 on 1920x1200 gives ratios 2.0
                // and 1.8, so it becomes 1920x1080.
                float ratio = 0.0f;
                float ratio_1 = 0.0f; // videoW 기준의 ratio.
                float ratio_2 = 0.0f; // videoH 기준의 ratio.

                ratio_1 = (float)videoW / screenW;
                ratio_2 = (float)videoH / screenH;
                if (ratio_1 > ratio_2) {
                    ratio = ratio_1;
                } else {
                    ratio = ratio_2;
                }

                Logger.verbose(TAG, "changeDisplayRate __ ratio = " + ratio + " , ratio_1 = " + ratio_1 + " , ratio_2 = " + ratio_2);

                surfaceW = (int)(videoW / ratio);
                surfaceH = (int)(videoH / ratio);
            }
        }

        Logger.verbose(TAG, "changeDisplayRate __ Surface Width = " + surfaceW + ", Height = " + surfaceH);

        // Without a known video size (neither player present, or zero dimensions), the earlier
        // steps end with zero here, so the layout stays as it is. This also keeps the fit and fill
        // ratios below from dividing by zero.
        if (surfaceW <= 0 || surfaceH <= 0)
            return;

        int widthByWant = 0;
        int heightByWant = 0;

        widthByWant = displayMetrics.widthPixels;
        heightByWant = displayMetrics.heightPixels;

        // Fit keeps the whole surface inside the screen. The fill branch below enlarges the
        // container until it covers the screen and lets the overflow fall off the edges.
        if (displayRateFlag == Integer.parseInt(display_rates[0])) { // fit.
            // Fresh params also drop any negative margins left over from an earlier fill.
            FrameLayout.LayoutParams playerContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            playerContainer.setLayoutParams(playerContainerParams);

            // Both sides overflow the screen, so scaling is by the surface's longer side. For
            // example, 2400x1200 on 1920x1080 scales by 0.8 to 1920x960.
            if ((widthByWant < surfaceW) && (heightByWant < surfaceH)) {
                if (surfaceW > surfaceH) {
                    float ratio2 = widthByWant * 1.0f / surfaceW;
                    widthByWant = (int) (widthByWant);
                    heightByWant = (int) (surfaceH * ratio2);
                    Logger.debug(TAG, "changeDisplayRate __ fit ratio1 = " + ratio2);
                } else {
                    float ratio2 = heightByWant * 1.0f / surfaceH;
                    widthByWant = (int) (surfaceW * ratio2);
                    heightByWant = (int) (heightByWant);
                    Logger.debug(TAG, "changeDisplayRate __ fit ratio1 = " + ratio2);
                }
            } else if (((widthByWant <= surfaceW) && (heightByWant == surfaceH)) || ((widthByWant == surfaceW) && (heightByWant <= surfaceH))) {
                if (surfaceW > surfaceH) {
                    float ratio2 = widthByWant * 1.0f / surfaceW;
                    widthByWant = (int) (widthByWant);
                    heightByWant = (int) (surfaceH * ratio2);
                    Logger.debug(TAG, "changeDisplayRate __ fit ratio2 = " + ratio2);
                } else {
                    float ratio2 = heightByWant * 1.0f / surfaceH;
                    widthByWant = (int) (surfaceW * ratio2);
                    heightByWant = (int) (heightByWant);
                    Logger.debug(TAG, "changeDisplayRate __ fit ratio2 = " + ratio2);
                }
            } else if ((widthByWant <= surfaceW) && (heightByWant > surfaceH)) {
                float ratio2 = widthByWant * 1.0f / surfaceW;
                widthByWant = (int) (widthByWant);
                heightByWant = (int) (surfaceH * ratio2);
                Logger.debug(TAG, "changeDisplayRate __ fit ratio3 = " + ratio2);
            } else if ((widthByWant > surfaceW) && (heightByWant <= surfaceH)) {
                // On a screen wider than the surface but not taller, scaling is by height. For
                // example, 1600x1200 on 1920x1080 scales by 0.9 to 1440x1080.
                float ratio2 = heightByWant * 1.0f / surfaceH;
                widthByWant = (int) (surfaceW * ratio2);
                heightByWant = (int) (heightByWant);
                Logger.debug(TAG, "changeDisplayRate __ fit ratio4 = " + ratio2);
            } else {
                Logger.debug(TAG, "fit 보지 못한 케이스!!!");

                widthByWant = (int) (surfaceW);
                heightByWant = (int) (surfaceH);
            }

            Logger.verbose(TAG, "changeDisplayRate __ fit adjusted Width = " + widthByWant + ", Height = " + heightByWant);

            if (mediaPlayer != null) {
                RelativeLayout.LayoutParams relativeLayoutParams_gomPlayer = new RelativeLayout.LayoutParams(widthByWant, heightByWant);
                relativeLayoutParams_gomPlayer.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                surfaceView.setLayoutParams(relativeLayoutParams_gomPlayer);
            } else if (glPlayer != null) {
                RelativeLayout.LayoutParams relativeLayoutParams_gomPlayer = new RelativeLayout.LayoutParams(widthByWant, heightByWant);
                relativeLayoutParams_gomPlayer.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                glView.setLayoutParams(relativeLayoutParams_gomPlayer);
            }
        } else { // fill.
            if ((widthByWant < surfaceW) && (heightByWant < surfaceH)) {
                if (surfaceW > surfaceH) {
                    float ratio2 = heightByWant * 1.0f / surfaceH;
                    widthByWant = (int) (surfaceW * ratio2);
                    heightByWant = (int) (heightByWant);
                    Logger.debug(TAG, "changeDisplayRate __ fill ratio1 = " + ratio2);
                } else {
                    float ratio2 = widthByWant * 1.0f / surfaceW;
                    widthByWant = (int) (widthByWant);
                    heightByWant = (int) (surfaceH * ratio2);
                    Logger.debug(TAG, "changeDisplayRate __ fill ratio1 = " + ratio2);
                }
            } else if (((widthByWant <= surfaceW) && (heightByWant == surfaceH)) || ((widthByWant == surfaceW) && (heightByWant <= surfaceH))) {
                if (surfaceW > surfaceH) {
                    float ratio2 = heightByWant * 1.0f / surfaceH;
                    widthByWant = (int) (surfaceW * ratio2);
                    heightByWant = (int) (heightByWant);
                    Logger.debug(TAG, "changeDisplayRate __ fill ratio2 = " + ratio2);
                } else {
                    float ratio2 = widthByWant * 1.0f / surfaceW;
                    widthByWant = (int) (widthByWant);
                    heightByWant = (int) (surfaceH * ratio2);
                    Logger.debug(TAG, "changeDisplayRate __ fill ratio2 = " + ratio2);
                }
            } else if ((widthByWant <= surfaceW) && (heightByWant > surfaceH)) {
                float ratio2 = heightByWant * 1.0f / surfaceH;
                widthByWant = (int) (surfaceW * ratio2);
                heightByWant = (int) (heightByWant);
                Logger.debug(TAG, "changeDisplayRate __ fill ratio3 = " + ratio2);
            } else if ((widthByWant > surfaceW) && (heightByWant <= surfaceH)) {
                // Fill scales by width here, so the height overflows. For example, 1600x1200 on
                // 1920x1080 scales by 1.2 to 1920x1440.
                float ratio2 = widthByWant * 1.0f / surfaceW;
                widthByWant = (int) (widthByWant);
                heightByWant = (int) (surfaceH * ratio2);
                Logger.debug(TAG, "changeDisplayRate __ fill ratio4 = " + ratio2);
            } else {
                Logger.debug(TAG, "fill 보지 못한 케이스!!!");

                widthByWant = (int) (surfaceW);
                heightByWant = (int) (surfaceH);
            }

            Logger.verbose(TAG, "changeDisplayRate __ fill adjusted Width = " + widthByWant + ", Height = " + heightByWant);


            // Center the enlarged container on the screen.
            FrameLayout.LayoutParams playerContainerParams = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
            playerContainerParams.width = widthByWant;
            playerContainerParams.height = heightByWant;
            // Negative margins centre the overflow. For example, a 1440-pixel-high container on a
            // 1080-pixel screen gets a top margin of (1080 - 1440) / 2 = -180.
            playerContainerParams.leftMargin = (displayMetrics.widthPixels - widthByWant) / 2;
            playerContainerParams.topMargin = (displayMetrics.heightPixels - heightByWant) / 2;
            playerContainer.setLayoutParams(playerContainerParams);


            // The surface matches the oversized container, so cropping comes from the container
            // extending past the screen.
            if (mediaPlayer != null) {
                RelativeLayout.LayoutParams relativeLayoutParams_gomPlayer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                surfaceView.setLayoutParams(relativeLayoutParams_gomPlayer);
            } else if (glPlayer != null) {
                RelativeLayout.LayoutParams relativeLayoutParams_gomPlayer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                glView.setLayoutParams(relativeLayoutParams_gomPlayer);
            }

        }
    }

    private boolean hasSubtitle;

    final WeakActivityMessageHandler delayHandler = new WeakActivityMessageHandler(this);

    private int languageFlag = 0;

    private void applyOrientationLayout() {
        // The language setting is reapplied before picking the localised guide images.
        CommonUtil.applyLanguageSetting(getBaseContext());

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Paddings are in dp converted by density. For example, 10 at density 2.0 gives 20 px.
            // Landscape uses double the portrait padding.
            rotateButton.setPadding((int)(10 * displayMetrics.density), 0, (int)(10 * displayMetrics.density), 0);
            lockButton.setPadding((int) (10 * displayMetrics.density), 0, (int) (10 * displayMetrics.density), 0);
            playPauseButton.setPadding((int) (20 * displayMetrics.density), 0, (int) (20 * displayMetrics.density), 0);
            prevButton.setPadding((int) (20 * displayMetrics.density), 0, (int) (20 * displayMetrics.density), 0);
            nextButton.setPadding((int) (20 * displayMetrics.density), 0, (int) (20 * displayMetrics.density), 0);

            if (guideView != null) {
                int guideNum = 0;
                if (guideView.getTag() != null)
                    guideNum = Integer.parseInt(guideView.getTag().toString());

                ImageView guideImage = (ImageView) guideView.findViewById(ViewIds.iv_guide);
                LinearLayout guideLL = (LinearLayout) guideView.findViewById(ViewIds.ll_guide);

                if (guideNum == 1) {
                    // languageFlag 1 and 3 select their own drawables. Every other value uses the
                    // _en variant.
                    if (languageFlag == 1) {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_h1);
                    } else if (languageFlag == 3) {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_h1_jp);
                    } else {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_h1_en);
                    }
                    guideLL.setPadding(0, 0, 0, (int) (41 * displayMetrics.density));
                } else if (guideNum == 2) {
                    if (languageFlag == 1) {
                        guideImage.setImageResource(DrawableRes.quickguide_h2);
                    } else if (languageFlag == 3) {
                        guideImage.setImageResource(DrawableRes.quickguide_h2_jp);
                    } else {
                        guideImage.setImageResource(DrawableRes.quickguide_h2_en);
                    }
                    guideLL.setPadding(0, 0, 0, (int) (41 * displayMetrics.density));
                }
            }

            if (preferenceView != null && preferenceView.getVisibility() == View.VISIBLE) {
                LinearLayout ll_contents = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_contents);
                RelativeLayout.LayoutParams lPa_contents = (RelativeLayout.LayoutParams) ll_contents.getLayoutParams();
                // In landscape the contents sit below the title. The portrait branch overwrites
                // this same rule so the title is no longer the anchor.
                lPa_contents.addRule(RelativeLayout.BELOW, ViewIds.ll_innerview_preference_title);
                ll_contents.setLayoutParams(lPa_contents);
                ll_contents.setVisibility(View.VISIBLE);
            }
        } else {
            rotateButton.setPadding((int)(5 * displayMetrics.density), 0, (int)(5 * displayMetrics.density), 0);
            lockButton.setPadding((int)(5 * displayMetrics.density), 0, (int)(5 * displayMetrics.density), 0);
            playPauseButton.setPadding((int)(10 * displayMetrics.density), 0, (int)(10 * displayMetrics.density), 0);
            prevButton.setPadding((int)(10 * displayMetrics.density), 0, (int)(10 * displayMetrics.density), 0);
            nextButton.setPadding((int)(10 * displayMetrics.density), 0, (int)(10 * displayMetrics.density), 0);

            // The fullscreen button is never shown for network sources. Otherwise it shows with
            // the bottom bar and then follows controlLayout's visibility.
            if (isNetworkSource) {
                fullscreenButton.setVisibility(View.GONE);
            } else if (bottomLayout.getVisibility() == View.VISIBLE) {
                // controller on
                fullscreenButton.setVisibility(View.VISIBLE);
            } else {
                if (controlLayout.getVisibility() == View.GONE) {
                    fullscreenButton.setVisibility(View.GONE);
                } else {
                    fullscreenButton.setVisibility(View.VISIBLE);
                }
            }

            if (guideView != null) {
                int guideNum = 0;
                if (guideView.getTag() != null)
                    guideNum = Integer.parseInt(guideView.getTag().toString());

                ImageView guideImage = (ImageView) guideView.findViewById(ViewIds.iv_guide);
                LinearLayout guideLL = (LinearLayout) guideView.findViewById(ViewIds.ll_guide);

                if (guideNum == 1) {
                    if (languageFlag == 1) {
                        guideImage.setImageResource(DrawableRes.quickguide_v1);
                    } else if (languageFlag == 3) {
                        guideImage.setImageResource(DrawableRes.quickguide_v1_jp);
                    } else {
                        guideImage.setImageResource(DrawableRes.quickguide_v1_en);
                    }
                    guideLL.setPadding(0, 0, 0, (int) (97 * displayMetrics.density));
                } else if (guideNum == 2) {
                    if (languageFlag == 1) {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_v2);
                    } else if (languageFlag == 3) {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_v2_jp);
                    } else {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_v2_en);
                    }
                    // Only languageFlag 2 gets the taller bottom padding for the second portrait
                    // guide.
                    if (languageFlag == 2) {
                        guideLL.setPadding(0, 0, 0, (int) (160 * displayMetrics.density));
                    } else {
                        guideLL.setPadding(0, 0, 0, (int) (130 * displayMetrics.density));
                    }
                }
            }

            if (preferenceView != null && preferenceView.getVisibility() == View.VISIBLE) {
                LinearLayout ll_contents = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_contents);
                RelativeLayout.LayoutParams lPa_contents = (RelativeLayout.LayoutParams) ll_contents.getLayoutParams();
                lPa_contents.addRule(RelativeLayout.BELOW, -1);
                ll_contents.setLayoutParams(lPa_contents);
                ll_contents.setVisibility(View.VISIBLE);
            }
        }

        // The button paddings changed the space around the title, so it is measured and drawn
        // again.
        titleText.requestLayout();
        titleText.invalidate();
    }

}
