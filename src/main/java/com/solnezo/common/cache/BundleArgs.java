/*
 * Reads one typed value out of a Bundle for a requested class, looking it up under key or, when
 * key is null, under key_resId. For String, String[] and Integer[], a missing value falls back to
 * an int resource id stored under key_resId, which is resolved through the Context. Any exception
 * is printed and yields null.
 */
package com.solnezo.common.cache;

import android.content.Context;
import android.os.Bundle;

public class BundleArgs {

    /**
     * bundle value 읽기
     */
	public static final Object readBundleValue(Context context, Bundle bundle, Class<?> classtype, String key, String key_resId) {
		Object value = null;

        try {
	        // Classes are matched by simple name, and branches are tried in order. A class that
	        // matches none of them falls through to the untyped get at the end.
	        if(classtype.getSimpleName().equals(String.class.getSimpleName())) {
	            value = bundle.getString((key == null) ? key_resId : key);
	            // Example: if ARG_TITLE is absent but ARG_TITLE_ID holds a positive id, getString
	            // returns null, getInt returns that id, and the title comes from the string
	            // resource.
	            if(value == null) {
	                int resId = bundle.getInt(key_resId, -1);
	                if(resId > 0) value = context.getString(resId);
	            }
	    	} else if(classtype.getSimpleName().equals(String[].class.getSimpleName())) {
	    	    value = bundle.getStringArray((key == null) ? key_resId : key);
	            if(value == null) {
	                int resId = bundle.getInt(key_resId, -1);
	                if(resId > 0) value = context.getResources().getStringArray(resId);
	            }
	        } else if(classtype.getSimpleName().equals(Integer.class.getSimpleName())) {
	            // A missing int comes back as -1, a missing long below as -1 and a missing boolean
	            // as false, never null, so callers cannot tell absence from a stored value equal
	            // to the default.
	            value = bundle.getInt((key == null) ? key_resId : key, -1);
	        } else if(classtype.getSimpleName().equals(Integer[].class.getSimpleName())) {
	            value = bundle.getIntArray((key == null) ? key_resId : key);
	            if(value == null) {
	                int resId = bundle.getInt(key_resId, -1);
	                if(resId > 0) value = context.getResources().getIntArray(resId);
	            }
	        } else if(classtype.getSimpleName().equals(Long.class.getSimpleName())) {
                value = bundle.getLong((key == null) ? key_resId : key, -1);
            } else if(classtype.getSimpleName().equals(Long[].class.getSimpleName())) {
                value = bundle.getLongArray((key == null) ? key_resId : key);
            } else if(classtype.getSimpleName().equals(Boolean.class.getSimpleName())) {
                value = bundle.getBoolean((key == null) ? key_resId : key, false);
            } else if(classtype.getSimpleName().equals(Boolean[].class.getSimpleName())) {
                value = bundle.getBooleanArray((key == null) ? key_resId : key);
            } else {
                value = bundle.get((key == null) ? key_resId : key);
	        }
        }
        catch(Exception e) {
            e.printStackTrace();
            value = null;
        }

        return value;
    }
}
