/*
 * Memory cache for Volley's ImageLoader that holds bitmaps by URL in an LruCache measured in
 * kilobytes, not entries.
 */
package com.fenmevik.volley;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageCache {

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    public static int defaultCacheSize()
    {
        // maxMemory is in bytes, so dividing by 1024 gives kilobytes. A 64 MB heap gives 65536 KB,
        // so the default cache size is 8192 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available memory for this memory cache.
        return maxMemory / 8;
    }

    public LruBitmapCache()
    {
        this(defaultCacheSize());
    }

    public LruBitmapCache(int maxSize)
    {
        super(maxSize);
    }

    protected int bitmapSize(String key, Bitmap value)
    {
        // Measures in KB to match defaultCacheSize. A 100×100 ARGB_8888 bitmap has 400 row bytes ×
        // 100 rows = 40000 bytes, so it counts as 39 KB. Because of integer division, bitmaps
        // under 1024 bytes count as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url)
    {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap)
    {
        put(url, bitmap);
    }
}
