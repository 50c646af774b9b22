/*
 * Onboarding screen that pages through guide cards. onCreate picks a language type from the saved
 * setting or the current locale, builds the card list for that language, then wires the ViewPager,
 * page indicator and close button to two shared listeners. Korean gets two extra cards and two dot
 * indicators, while Japanese and other languages get their own card images. finishTutorial opens
 * GMainActivity unless the screen came from preferences, then posts GuideDownloadTask.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.tutorial.PageIndicator;
import com.fenmevik.activities.tutorial.TutorialItem;
import com.fenmevik.activities.tutorial.TutorialPagerAdapter;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends FragmentActivity {
    private ViewPager viewPager;
    TutorialPagerAdapter pagerAdapter;
    TextView descriptionView;

    private final String videoUrl = "http://app.videoguide.example/media/playerguide.mp4";
    private View closeButton;
    private DisplayMetrics displayMetrics;

    private LinearLayout indicatorLayout;
    /**
     * Wraps layout_content and is set to page 0 in setupViews.
     */
    PageIndicator layoutHelper;

    /**
     * Filled by buildGuideItems, which must run before setupViews hands the list to the adapter.
     */
    List<TutorialItem> tutorialItems;
    /**
     * True when the intent carried KEY_CALLED_BY_PREFERENCES. It decides back handling and whether
     * finishing opens the main screen.
     */
    boolean calledByPreferences = false;

    /**
     * Holds 1, 2 or 3 after onCreate and selects card images, the Korean extra cards and the
     * indicator dots.
     */
    private int languageType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language setting is applied before any layout is inflated or string is read below.
        CommonUtil.applyLanguageSetting(getBaseContext());

        int supportLanguageType = 0;

        // 1: Korean, 3: Japanese, 2: any other language
        if (CommonUtil.getCurrentLanguage().equals("ko")) {
            supportLanguageType = 1;
        } else if (CommonUtil.getCurrentLanguage().equals("ja")) {
            supportLanguageType = 3;
        } else {
            supportLanguageType = 2;
        }
        // The saved setting wins; values below 1 are replaced by the locale-derived type. For
        // example, saved 0 with locale "ja" gives 3.
        languageType = PlayerSettings.getKeyLanguage(getApplicationContext());

        if (languageType < 1) {
            if (supportLanguageType > 0) {
                languageType = supportLanguageType;
            }
        }

        // The density read here scales the indicator dots in setupViews.
        displayMetrics = this.getResources().getDisplayMetrics();

        setContentView(LayoutResources.activity_tutorial);

        // buildGuideItems fills tutorialItems, which setupViews passes to the adapter, so this
        // order is required.
        buildGuideItems();
        setupViews();

        // Read after the views are set up; it is only consulted on back press and in
        // finishTutorial.
        calledByPreferences = getIntent().getBooleanExtra(getString(StringResourceIds.KEY_CALLED_BY_PREFERENCES), false);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing unless the screen was opened from preferences.
        if (calledByPreferences) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setupViews() {
        pagerAdapter = new TutorialPagerAdapter(getApplicationContext(), tutorialItems);
        pagerAdapter.setOnClickListener(clickListener);

        viewPager = (ViewPager) findViewById(ViewIds.viewpager_tutorial);
        // The page listener is set before the adapter, and page 0 is selected in both the
        // indicator and the pager.
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        layoutHelper = new PageIndicator(findViewById(ViewIds.layout_content));
        descriptionView = (TextView) findViewById(ViewIds.text_description);

        layoutHelper.selectIndex(0);
        viewPager.setCurrentItem(0);

        closeButton = findViewById(ViewIds.btn_tutorial_close);
        closeButton.bringToFront();
        closeButton.setOnClickListener(clickListener);

        indicatorLayout = (LinearLayout) findViewById(ViewIds.layout_indicator);

        if(languageType == 1) {
            // Korean only: two dots, each 9 dp square with 3 dp side margins. The int cast
            // truncates, so density 2.0 gives 18 px dots with 6 px margins and 1.5 gives 13 px
            // dots with 4 px margins.
            View indicatorView[] = new View[2];
            for (int idx = 0; idx < 2; idx++) {
                indicatorView[idx] = new View(TutorialActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(9 * displayMetrics.density), (int)(9 * displayMetrics.density));
                layoutParams.leftMargin = (int)(3 * displayMetrics.density);
                layoutParams.rightMargin = (int)(3 * displayMetrics.density);
                indicatorView[idx].setLayoutParams(layoutParams);
                indicatorView[idx].setBackgroundResource(DrawableRes.ic_guide_dot);
                indicatorLayout.addView(indicatorView[idx]);
            }
        }
    }

    /**
     * Both listeners are created with this activity when the object is constructed, before
     * onCreate runs. The adapter, pager and close button share them.
     */
    private View.OnClickListener clickListener = new TutorialButtonListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new TutorialPageSelectedListener(this);

    /**
     * Builds five cards for every language and seven for Korean. The first card is the same
     * everywhere; the next four pick Korean, Japanese or default images from languageType, and
     * titles and descriptions come from string resources.
     */
    private void buildGuideItems() {
        tutorialItems = new ArrayList<TutorialItem>();

        TutorialItem item = new TutorialItem();
        item.setImageResId(DrawableRes.thum_prguide1);
        item.setTitle(getString(StringResourceIds.txt_guide_title_1));
        item.setDescription(getString(StringResourceIds.txt_guide_description_1));
        tutorialItems.add(item);

        item = new TutorialItem();
        if (languageType == 1) {
            item.setImageResId(DrawableRes.thum_prguide2);
        } else if(languageType == 3) {
            item.setImageResId(DrawableRes.thum_prguide2_jp);
        } else {
            item.setImageResId(DrawableRes.thum_prguide2_en);
        }
        item.setTitle(getString(StringResourceIds.txt_guide_title_7_favorite));
        item.setDescription(getString(StringResourceIds.txt_guide_description_7_1_favorite));
        tutorialItems.add(item);

        item = new TutorialItem();
        if (languageType == 1) {
            item.setImageResId(DrawableRes.thum_prguide3);
        } else if(languageType == 3) {
            item.setImageResId(DrawableRes.thum_prguide3_jp);
        } else {
            item.setImageResId(DrawableRes.thum_prguide3_en);
        }
        item.setTitle(getString(StringResourceIds.txt_guide_title_8_cloud));
        item.setDescription(getString(StringResourceIds.txt_guide_description_8_1_cloud));
        tutorialItems.add(item);

        item = new TutorialItem();
        if (languageType == 1) {
            item.setImageResId(DrawableRes.thum_prguide4);
        } else if(languageType == 3) {
            item.setImageResId(DrawableRes.thum_prguide5_jp);
        } else {
            item.setImageResId(DrawableRes.thum_prguide4_en);
        }
        item.setTitle(getString(StringResourceIds.txt_guide_title_2));
        item.setDescription(getString(StringResourceIds.txt_guide_description_2));
        tutorialItems.add(item);

        item = new TutorialItem();
        if (languageType == 1) {
            item.setImageResId(DrawableRes.thum_prguide5);
        } else if(languageType == 3) {
            item.setImageResId(DrawableRes.thum_prguide6_jp);
        } else {
            item.setImageResId(DrawableRes.thum_prguide5_en);
        }
        item.setTitle(getString(StringResourceIds.txt_guide_title_9_setting_subtitles));
        item.setDescription(getString(StringResourceIds.txt_guide_description_9_1_setting_subtitles));
        tutorialItems.add(item);

        // extra pages shown only in Korean
        if (languageType == 1) {
            item = new TutorialItem();
            item.setImageResId(DrawableRes.thum_prguide6);
            item.setTitle(getString(StringResourceIds.txt_guide_title_3));
            item.setDescription(getString(StringResourceIds.txt_guide_description_3));
            tutorialItems.add(item);

            item = new TutorialItem();
            item.setImageResId(DrawableRes.thum_prguide7);
            item.setTitle(getString(StringResourceIds.txt_guide_title_4));
            item.setDescription(getString(StringResourceIds.txt_guide_description_4));
            tutorialItems.add(item);
        }
    }

    /**
     * Only on first run does this open GMainActivity with the Notification_Show_App extra set. In
     * both cases GuideDownloadTask is posted with this activity 100 ms later.
     */
    final void finishTutorial() {
        if (!calledByPreferences) {
            Intent intent = new Intent(TutorialActivity.this, GMainActivity.class);
            intent.putExtra("com.fenmevik.transfer.Notification_Show_App", true);
            startActivity(intent);
        }

        new Handler().postDelayed(new GuideDownloadTask(this), 100);
    }
}
