/*
 * Full-screen tutorial that pages through TutorialPagerAdapter in a ViewPager, with a dot
 * indicator and a close button. The title bar is removed and the language setting applied before
 * the layout is set. Page changes go to TutorialPageListener, and closing goes through
 * TutorialCloseListener.
 */
package com.fenmevik.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.fenmevik.activities.tutorial.PageIndicator;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;

public class GomBridgeTutorialActivity extends Activity {

  View.OnClickListener closeListener = new TutorialCloseListener(this);

  private ViewPager viewPager;
  PageIndicator pageIndicator;
  private View btnClose;

  private ViewPager.OnPageChangeListener pageChangeListener = new TutorialPageListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // requestWindowFeature must run before setContentView, or Android throws.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    CommonUtil.applyLanguageSetting(getBaseContext());

    setContentView(LayoutResources.activity_tutorial_gombridge);

    initViews();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  private void initViews() {

    btnClose = findViewById(ViewIds.btn_close);
    btnClose.setOnClickListener(closeListener);


    viewPager = (ViewPager) findViewById(ViewIds.viewpager_tutorial);
    viewPager.setOnPageChangeListener(pageChangeListener);
    viewPager.setAdapter(new TutorialPagerAdapter(this, this));

    View indicatorView = findViewById(ViewIds.layout_content);

    pageIndicator = new PageIndicator(indicatorView);
    pageIndicator.setSelectedDotResource(DrawableRes.ico_indicator_on);
    pageIndicator.setUnselectedDotResource(DrawableRes.ico_indicator_off);
    // Indicator and pager both start at index 0, so the highlighted dot matches the first page.
    pageIndicator.selectIndex(0);
    viewPager.setCurrentItem(0);
  }

}
