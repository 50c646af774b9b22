/*
 * Base class for a Volley listener that takes both success and error callbacks in one object. Both
 * callbacks are empty by default, so subclasses override only what they need, and the owning
 * Activity is held only weakly so a pending request does not keep it reachable.
 */
package com.fenmevik.volley;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;

public abstract class ActivityResponseListener<T> implements Listener<T>, ErrorListener
{
    protected WeakReference<Activity> activityRef;

    public ActivityResponseListener() {
    }

    public ActivityResponseListener(Context context) {
        // The cast throws ClassCastException when the context is not an Activity. The no-arg
        // constructor leaves activityRef null, so subclasses must handle both a null reference and
        // a cleared one.
        this.activityRef = new WeakReference<Activity>((Activity) context);
    }

    @Override
    public void onResponse(T response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
