/*
 * Host activity callbacks for FragmentDrawer's menu, play and two action clicks.
 */
package com.solnezo.common.base;

public interface DrawerEventListener {
    public void onMenuItemSelected(int position);

    public void onPlayRequested(String path);

    public void onDrawerDismissed();

    public void onAction1Clicked();

    public void onAction2Clicked();
}
