package com.ixrarel.network;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

/**
 * Singleton instance providing basic Volley HTTP request capabilities.
 */
public class NetworkRequestManager {

    private static NetworkRequestManager instance;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    LruCache<String, Bitmap> memoryCache;

    /**
     * Creates an instance of NetworkRequestManager.
     * @param context   Context for creating a Volley RequestQueue.
     * @param stack     Custom HTTP stack, or null for default.
     */
    @SuppressLint("NewApi")
    private NetworkRequestManager(Context context, HttpStack stack) {
        // A null stack means Volley picks its default HTTP stack.
        requestQueue = (stack == null) ? Volley.newRequestQueue(context) : Volley.newRequestQueue(context, stack);

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes. For example, 64 gives 67108864 bytes, and a cache of one
        // eighth is 8388608 bytes.
        int maxMemory = activityManager.getMemoryClass() * 1024 * 1024;

        // Divide memory class by 8 to use 12.5% of available memory.
        int memoryCacheSize = maxMemory / 8;

        // The cache limit is in bytes because sizeOf returns byte counts.
        memoryCache = new BitmapLruCache(memoryCacheSize);
        imageLoader = new ImageLoader(requestQueue, new MemoryImageCache());
    }

    /**
     * Gets the current instance of NetworkRequestManager.
     *
     * @param context   Context for creating a new NetworkRequestManager in case init() was not
     *                  explicitly called.
     * @return          Instance of NetworkRequestManager.
     */
    public static synchronized NetworkRequestManager getInstance(Context context) {
        // If init was never called, the default stack is used. A later init call replaces the
        // instance and its queue.
        if(instance == null) {
            init(context, null);
        }
        return instance;
    }

    /**
     * Initializes the NetworkRequestManager by setting the Volley HTTP stack, if any, and
     * creating an instance of a RequestQueue.
     *
     * @param context   Context for creating Volley RequestQueue.
     * @param stack     Optional Volley HTTP stack.
     */
    public static synchronized void init(Context context, HttpStack stack) {
        instance = new NetworkRequestManager(context, stack);
    }

    /**
     * Adds an ImageView to the image loading queue. Once the image has been downloaded, it will automatically
     * be displayed in the view.
     *
     * @param view  ImageView to display the downloaded image.
     * @param url   Image URL.
     */
    public void addImageRequest(NetworkImageView view, String url) {
        // Calls with a null view or an empty URL are ignored silently.
        if(view != null && !TextUtils.isEmpty(url)) {
            view.setImageUrl(url, imageLoader);
        }
    }

    /**
     * Adds an HTTP request to the request queue.
     *
     * @param request   HTTP request.
     */
    public com.android.volley.Request<?> addRequest(com.android.volley.Request<?> request) {
        if(request != null) {
            return requestQueue.add(request);
        }
        return null;
    }

    /**
     * Cancels all requests in the queue.
     */
    public void cancelAllRequests() {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                // Accepting every request cancels all of them, whatever their tag.
                return true;
            }
        });
    }

    /**
     * Cancels a specific request from the queue.
     *
     * @param tag   Request identifier.
     */
    public void cancelRequest(String tag) {
        // Cancellation matches on tag, so only requests tagged with this string are affected.
        if(!TextUtils.isEmpty(tag)) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Default implementation of LruCache for storing recently fetched images.
     */
    private class BitmapLruCache extends LruCache<String, Bitmap> {

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @SuppressLint("NewApi")
        @Override
        protected int sizeOf(String key, Bitmap bitmap)
        {
            // The cache size will be measured in bytes.
            int bitmapBytes = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) ? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
            return bitmapBytes;
        }
    }

    /**
     * ImageLoader cache backed by the memory cache.
     */
    private class MemoryImageCache implements ImageLoader.ImageCache {

        @Override
        public Bitmap getBitmap(String url) {
            return memoryCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            memoryCache.put(url, bitmap);
        }
    }
}
