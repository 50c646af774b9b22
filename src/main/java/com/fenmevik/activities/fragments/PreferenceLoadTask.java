/*
 * Runs the fragment's external-codec copy off the main thread and shows the host's loading
 * indicator while it runs. onPreExecute and onPostExecute run on the UI thread around
 * doInBackground. The show and hide calls are skipped when the host activity is not an
 * ActivityContainer, including when getActivity() is null.
 */
package com.fenmevik.activities.fragments;

import android.os.AsyncTask;

import com.fenmevik.activities.ActivityContainer;

class PreferenceLoadTask extends AsyncTask<Void, Void, Void> {

    final GPreferenceFragment fragment;

    PreferenceLoadTask(final GPreferenceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (fragment.getActivity() instanceof ActivityContainer) {
            ((ActivityContainer) fragment.getActivity()).showLoading();
        }
    }

    @Override
    protected Void doInBackground(final Void... params) {
        return loadItems(params);
    }

    protected Void loadItems(final Void... params) {
        fragment.copyExternalCodec();
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        finishLoad(result);
    }

    protected void finishLoad(final Void result) {
        super.onPostExecute(result);

        if (fragment.getActivity() instanceof ActivityContainer) {
            ((ActivityContainer) fragment.getActivity()).hideLoading();
        }

        // Once loading is hidden, message 300 is posted to the fragment's codecHandler after a 100
        // ms delay, so the fragment's follow-up runs on that handler's thread.
        fragment.codecHandler.sendEmptyMessageDelayed(300,
                100);

    }
}
