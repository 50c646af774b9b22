/*
 * Runs on the main thread after a failed prepare. It sets the activity's decode mode from the
 * second entry of the flag_decode array, then calls changeDecodingType.
 */
package com.fenmevik.activities;

import com.fenmevik.gomplayer.ArrayResIds;

class PrepareFailedRunnable implements Runnable {
    final PrepareAsyncRunnable runner;

    PrepareFailedRunnable(PrepareAsyncRunnable prepareAsyncRunnable) {
        this.runner = prepareAsyncRunnable;
    }

    @Override
    public void run() {
        this.runner.activity.decodeMode = Integer.parseInt(this.runner.activity.getResources().getStringArray(ArrayResIds.flag_decode)[1]);
        this.runner.activity.changeDecodingType();
    }
}
