package com.solnezo.common.googledrive;

import android.os.AsyncTask;

import java.io.IOException;

class FileListLoadTask extends AsyncTask<Void, Void, Void> {
	final GoogleDriveListFragment fragment;

	FileListLoadTask(GoogleDriveListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadFiles(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		handleResult(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected Void loadFiles(Void[] params) {
		try {
			// Runs off the UI thread. On IOException fragment.accessToken keeps its old value; a UserRecoverableAuthException
			// exception passes the account picker and code 310 to showError.
			this.fragment.accessToken = this.fragment.credential.getToken();
		} catch (IOException e) {
		} catch (com.google.android.gms.auth.UserRecoverableAuthException e) {
			this.fragment.showError(this.fragment.credential.newChooseAccountIntent(), 310);
		} catch (com.google.android.gms.auth.GoogleAuthException e) {
		}
		return null;
	}

	protected void handleResult(Void param) {
		super.onPostExecute(param);
	}
}
