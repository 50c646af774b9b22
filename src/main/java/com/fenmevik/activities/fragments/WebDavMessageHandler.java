/*
 * Applies the result of a WebDAV listing to GWebDAVListFragment, choosing by message code. Code
 * 200 means a listing is ready in fragment.callbacks, 400 means a bad URL, and any other code
 * means a connection failure. Each case hides the activity's loading indicator if the activity is
 * still attached. The handler passes one reference to WeakHandler and keeps the fragment in a
 * field of its own, which handleMessage uses for all its work.
 */
package com.fenmevik.activities.fragments;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.player.popup.WeakHandler;

import java.util.ArrayList;

class WebDavMessageHandler extends WeakHandler<GWebDAVListFragment> {

	final GWebDAVListFragment fragment;

	WebDavMessageHandler(GWebDAVListFragment fragment, GWebDAVListFragment ref) {
		super(ref);
		this.fragment = fragment;
	}

	@Override
    public void handleMessage(Message msg) {
       switch (msg.what) {
           case 200: {
               fragment.items = fragment.callbacks.getFiles();

               // A null listing shows the no-file view in place of the list.
               if (fragment.items == null) {
                   fragment.listView.setVisibility(View.GONE);
                   fragment.noFileView.setVisibility(View.VISIBLE);
                   if (fragment.getActivity() != null)
                       ((AbBaseActivity) fragment.getActivity()).hideLoading();
               } else {
                   if(fragment.items != null){
                       // The sorted copy is written back into the same items list, so
                       // fragment.items itself ends up in sorted order.
                       ArrayList<PlaybackItem> sortedItems = fragment.sortDownloadItems(fragment.items);
                       fragment.items.clear();
                       fragment.items.addAll(sortedItems);

                       // Whether the list or the empty view shows is decided next from
                       // listView.getCount() after this add, not from the size of items.
                       fragment.listView.addItems(fragment.items);
                   }

                   // Loading is hidden on every path. Both branches check that the
                   // activity still exists.
                   if(fragment.listView.getCount() > 0) {
                       fragment.listView.setVisibility(View.VISIBLE);
                       fragment.noFileView.setVisibility(View.GONE);

                       if (fragment.getActivity() != null)
                           ((AbBaseActivity) fragment.getActivity()).hideLoading();
	               } else {
	                   fragment.listView.setVisibility(View.GONE);
	                   fragment.noFileView.setVisibility(View.VISIBLE);

	                   if (fragment.getActivity() != null)
	                       ((AbBaseActivity) fragment.getActivity()).hideLoading();
	               }
	           }

           } break;

           case 400: {
               if (fragment.getActivity() != null)
                   ((AbBaseActivity) fragment.getActivity()).hideLoading();
               // A bad URL only hides loading and shows a toast; the visibility of the views is
               // left unchanged.
               Toast.makeText(fragment.context, StringResourceIds.txt_wrong_webdav_url, Toast.LENGTH_SHORT).show();
           } break;

           default: {
               if (fragment.getActivity() != null)
                   ((AbBaseActivity) fragment.getActivity()).hideLoading();

               // Any other code hides the list, shows the no-file view and shows a
               // connection-failure toast.
               fragment.listView.setVisibility(View.GONE);
               fragment.noFileView.setVisibility(View.VISIBLE);

               Toast.makeText(fragment.context, fragment.context.getString(StringResourceIds.webdav_toast_connect_fail),
                       Toast.LENGTH_SHORT).show();
           }
       }
   }
}
