/*
 * Runnable that, when it finally runs, passes its stored search text to the shared explorer
 * fragment's onSearchTextChanged.
 */
package com.fenmevik.activities;

class MainDelayedCall implements Runnable {
    final GMainActivity activity;
    private final String message;

    MainDelayedCall(GMainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.message = str;
    }

    @Override
    public void run() {
        // The static fragment is checked at run time, because it may be null when this deferred
        // call executes.
        if (GMainActivity.explorerFragment != null) {
            GMainActivity.explorerFragment.onSearchTextChanged(this.message);
        }
    }
}
