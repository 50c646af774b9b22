/*
 * ImageLoader listener that puts a loaded bitmap into one ImageView, but only when the view is
 * still tagged with the URL that was loaded. Errors are only printed.
 */
package com.fenmevik.volley;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

public class ImageViewListener implements ImageListener {

    private ImageView imageView;

    public ImageViewListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        // ImageLoader can call back with a null bitmap while a load is still pending. The tag
        // check stops a view that has since been tagged with another URL, as in a recycled list
        // row, from showing a stale image.
        if (response.getBitmap() != null && response.getRequestUrl().equals(imageView.getTag())) {
            imageView.setImageBitmap(response.getBitmap());
            imageView.invalidate();
        }
    }
}
