package com.daltenex.videoplayerpro;

import android.widget.ProgressBar;

/**
 * The application as Robolectric runs it (it takes Test + the manifest's application class): the
 * support library's TintResources loads framework drawable classes through the system class
 * loader, outside Robolectric's sandbox, so one ProgressBar made here caches those classes first.
 */
public class TestGomKO extends GomKO {
	@Override
	public void onCreate() {
		new ProgressBar(this);
		super.onCreate();
	}
}
