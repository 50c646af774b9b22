/*
 * Drawer toggle that keeps the main activity's title, action bar and drawerOpen flag in step with
 * the navigation drawer. Open and close events set the flag and the title. Slide events flip the
 * flag early, so the options menu can change partway through a gesture. Each flag change is
 * followed by supportInvalidateOptionsMenu, so the menu is rebuilt against the new state.
 */
package com.fenmevik.activities;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerToggle extends ActionBarDrawerToggle {
    final GMainActivity activity;
    /**
     * Offset from the previous slide event, used to tell opening (rising offset) from closing
     * (falling offset); it starts at 0, fully closed.
     */
    private float lastOffset = 0.0f;

    MainDrawerToggle(GMainActivity mainActivity, Activity hostActivity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = mainActivity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        this.activity.setTitle(this.activity.title);
        this.activity.drawerOpen = false;
        this.activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.activity.restoreTitle();
        this.activity.getSupportActionBar().setBackgroundDrawable(null);
        this.activity.drawerOpen = true;
        if (this.activity.drawerFragment != null) {
            this.activity.drawerFragment.updateThumbnail();
        }
        this.activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // Switch the menu as soon as the drawer starts opening, and back once it is mostly closed
        if (slideOffset > this.lastOffset && !this.activity.drawerOpen) {
            this.activity.drawerOpen = true;
            this.activity.supportInvalidateOptionsMenu();
        } else if (this.lastOffset > slideOffset && slideOffset < 0.5f && this.activity.drawerOpen) {
            this.activity.drawerOpen = false;
            this.activity.supportInvalidateOptionsMenu();
        }
        this.lastOffset = slideOffset;
    }
}
