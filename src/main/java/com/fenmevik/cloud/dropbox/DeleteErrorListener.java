/*
 * Error half of a batch delete: a failed request still advances the shared counter so that later
 * successes can reach the batch size, and the error is logged.
 */
package com.fenmevik.cloud.dropbox;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.fenmevik.utils.Logger;

class DeleteErrorListener implements ErrorListener {
        final DropboxUtil util;
        DeleteErrorListener(DropboxUtil dropboxUtil){
            util = dropboxUtil;
        }
        public void onErrorResponse(VolleyError error) {
            util.cnt ++;
            Logger.error(DropboxUtil.TAG, "Error accessing", error);
        }
}
