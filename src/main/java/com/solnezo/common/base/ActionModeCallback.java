/*
 * Forwards each support action mode callback to the owning fragment, puts its title view in the
 * mode's custom view, shows the button bar when the mode is created and hides it and notifies
 * listeners when the mode is destroyed.
 */
package com.solnezo.common.base;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Action Bar를 다루는 Callback 클래스
 *
 */
class ActionModeCallback implements ActionMode.Callback {
    final AbsActionModeFragmentCompat owner;

    ActionModeCallback(AbsActionModeFragmentCompat owner) {
        this.owner = owner;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return owner.onActionItemSelected(mode, item);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setCustomView(owner.titleView);
        owner.notifyActionModeStarted();
        owner.setBarVisible(true, true);
        return owner.onCreateActionMenu(mode, menu);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared first so isActionModeActive() reports false and startActionMode() can open a new
        // mode, even while the finish hooks below run.
        owner.actionMode = null;
        owner.setBarVisible(false, true);
        owner.onActionModeFinished(mode);
        owner.notifyActionModeDestroyed();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Each prepare blanks the title view, so a title set earlier stays cleared until the
        // subclass sets it again, for example in onPrepareActionMenu.
        owner.titleView.setText("");
        mode.setCustomView(owner.titleView);
        return owner.onPrepareActionMenu(mode, menu);
    }
}
