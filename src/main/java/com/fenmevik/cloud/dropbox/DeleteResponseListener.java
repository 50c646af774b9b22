/*
 * Success half of a batch delete, shared by every request in one DropboxUtil.delete call.
 */
package com.fenmevik.cloud.dropbox;

import com.android.volley.Response.Listener;

import java.util.ArrayList;

class DeleteResponseListener implements Listener {

        final DropboxUtil util;
        private final ArrayList list;
        private final Listener listener;

        DeleteResponseListener(DropboxUtil dropboxUtil, ArrayList arraylist, Listener listeners){
            util = dropboxUtil;
            list = arraylist;
            listener = listeners;
        }
        public void onResponse(Object response) {
            onDeleteResponse((String) response);
        }

        public void onDeleteResponse(String response) {
            util.cnt ++;
            // The counter is bumped by both successes and failures. For example, with three items
            // where the second fails, the third successful response brings the count to 3 and the
            // caller receives that response body.
            if(util.cnt == list.size()){
                listener.onResponse(response);
            }
        }

}
