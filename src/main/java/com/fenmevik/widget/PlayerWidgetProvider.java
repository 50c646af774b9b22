/*
 * Fills the home-screen player widgets from the most recent playback whose file still exists.
 * onUpdate takes the recent-play list from GlobalDataStore and picks that entry. It then reads the
 * entry's saved position and duration from the play-info database. Each widget id gets a
 * RemoteViews with thumbnail, progress, times, title and a tap that opens GPlayerActivity on the
 * file. The database helper and handle live in fields only during one onUpdate and are closed and
 * cleared at its end.
 */
package com.fenmevik.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.RemoteViews;

import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.common.data.LastPlayData;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;

import java.io.File;
import java.util.ArrayList;

public class PlayerWidgetProvider extends AppWidgetProvider{

	public SQLiteDatabase database = null;
	private PlayInfoDbHelper libraryDbHelper =null;
	private RemoteViews remoteViews ;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		String filePath = "";
		Bitmap bm = null;
		long filesize = -1;
		long playTime = -1;
		String title = "";

		// Both fields are null again after every completed update, so each call obtains them
		// afresh; the isOpen check also replaces a handle that was closed.
		if(libraryDbHelper == null){
			libraryDbHelper = PlayInfoDbHelper.getInstance(context);
		}
		if(database == null || !database.isOpen()){
			database = libraryDbHelper.getDatabase();
		}

		ArrayList<LastPlayData> LastPlayDataList = GlobalDataStore.getInstance(context).getLastPlays();

		// Entries are scanned in list order and the first whose media file exists wins; if none
		// exists, filePath stays empty and no widget is touched.
		for(int p=0; p<LastPlayDataList.size(); p++){

			String path = LastPlayDataList.get(p).getMediaUrl();
			File checkFile = new File(path);
			if (checkFile.exists()) {
				filePath = path;
				title = checkFile.getName();

				// The entry's media-title value is read as an image path and decoded only if that
				// file exists; otherwise no image is set on the view.
				String thumbFile = LastPlayDataList.get(p).getMediaTitle();
				if(thumbFile != null && thumbFile.length() > 0){
					File file = new File(thumbFile);
					if(file.exists()){
						bm = BitmapFactory.decodeFile(thumbFile);
					}
				}
				break;
			}
		}

		if(filePath.length() > 0){
			// filesize receives the duration, not a byte count, and both values are divided by
			// 1000 for the labels below.
			playTime = (int) DbUtil.getPlayTimeByPath(database, filePath);
			filesize = DbUtil.getFileWithCodecsByPath(database, filePath).getDuration();
		}


		for (int widgetId : appWidgetIds) {
			if(filePath.length() > 0){
				Intent startPlay = new Intent(context, GPlayerActivity.class);
				startPlay.setData(Uri.parse(filePath));
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startPlay, 0);

				remoteViews = new RemoteViews(context.getPackageName(), LayoutResources.view_widget);

				if (bm != null) {
					remoteViews.setImageViewBitmap (ViewIds.widget_img, bm);
				}

				// The bar's max is the duration and its progress the position; the labels get each
				// value divided by 1000, e.g. 90500 becomes 90.
				if (playTime > -1 && filesize > -1) {
					remoteViews.setProgressBar(ViewIds.widget_progressBar, (int)filesize, (int)playTime, false);
					remoteViews.setTextViewText(ViewIds.widget_txt_current_time, CommonUtil.formatDuration(playTime/1000));
					remoteViews.setTextViewText(ViewIds.widget_txt_time, CommonUtil.formatDuration(filesize/1000));
				}


				if(title.length() > 0)
					remoteViews.setTextViewText(ViewIds.widget_title, title);

				remoteViews.setOnClickPendingIntent(ViewIds.widget_img, pendingIntent);

				 appWidgetManager.updateAppWidget(widgetId, remoteViews);
			}
		}

		if(libraryDbHelper != null){
			libraryDbHelper.close();
			libraryDbHelper = null;
		}

		database = null;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}
}
