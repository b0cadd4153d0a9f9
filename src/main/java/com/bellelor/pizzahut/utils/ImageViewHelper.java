/*
 * Downloads bitmaps with AsyncTask, shares them through a process-wide LRU memory cache, and joins
 * concurrent requests for the same URL. The first constructor call creates both static fields, and
 * all instances then share them. downloadImageFromUrl answers a cache hit synchronously. Otherwise
 * it attaches the listener to a still-reachable unfinished task for that URL, or starts a new
 * DownloadTask. onPostExecute then caches the bitmap and calls every attached listener on the UI
 * thread.
 */
package com.bellelor.pizzahut.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageViewHelper {
    /**
     * Weak references let tasks be collected. An entry whose task is gone or FINISHED is replaced
     * by a new task.
     */
    private static HashMap<String, WeakReference<DownloadTask>> taskMap;
    private static BitmapCache bitmapCache;

    public ImageViewHelper(Context context) {
        if (bitmapCache == null){
            ActivityManager am =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // The budget is one sixteenth of the app's memory class in bytes. For example, a 64 MB
            // class gives 67,108,864 / 16 = 4,194,304 bytes.
            int memory = am.getMemoryClass() * 1024 * 1024;
            bitmapCache = new BitmapCache(memory / 16);
        }

        if (taskMap == null){
            taskMap = new HashMap<String, WeakReference<DownloadTask>>();
        }
    }

    /**
     * 根据URL从网络上下载图片
     *
     * @param url
     * @param listener 下载任务的回调
     */
    public void downloadImageFromUrl(String url, OnImageDownloadListener listener) {
        Bitmap bitmap = bitmapCache.get(url);
        if (bitmap != null){
            listener.onImageDownloadComplete(url, bitmap);
        } else {
            //是否下载完成优先使用弱引用
            if (taskMap.containsKey(url)){
                DownloadTask task = taskMap.get(url).get();
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED){
                    task.addListener(listener);
                    return;
                }
            }

            //创建新的任务并保存
            DownloadTask task = new DownloadTask();
            task.addListener(listener);
            taskMap.put(url, new WeakReference<DownloadTask>(task));
            // Listeners are never called if the download or decode fails, since onPostExecute
            // skips a null bitmap.
            task.execute(url);
        }
    }

    private class DownloadTask extends AsyncTask<String, Void, Bitmap> {
        private String urlString;
        private List<OnImageDownloadListener> listeners = new ArrayList<OnImageDownloadListener>();
        public void addListener(OnImageDownloadListener listener) {
            this.listeners.add(listener);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            urlString = params[0];
            FlushedInputStream fis = null;
            try {
                final URLConnection connection = new URL(urlString).openConnection();
                fis = new FlushedInputStream(connection.getInputStream());
                return BitmapFactory.decodeStream(fis);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null){
                synchronized (bitmapCache){
                    // An existing entry is kept, so the first bitmap stored for a URL wins.
                    if(bitmapCache.get(urlString) == null){
                        bitmapCache.put(urlString, bitmap);
                    }
                }

                // Listeners run on the UI thread in the order they were added.
                for (OnImageDownloadListener l : listeners) {
                    if (l != null){
                        l.onImageDownloadComplete(urlString, bitmap);
                    }
                }
            }
        }

        private class FlushedInputStream extends FilterInputStream {
            protected FlushedInputStream(InputStream in) {
                super(in);
            }

            @Override
            public long skip(long n) throws IOException {
                // Keeps skipping until n bytes are passed, because the wrapped stream may skip
                // fewer. When it skips 0, one byte is read to tell a stall from end of stream. For
                // example, with n = 10, if in.skip gives 4 then 0 and read() returns -1, the
                // result is 4.
                long totalBytesSkipped = 0L;
                while ( totalBytesSkipped < n){
                    long bytesSkipped = in.skip(n - totalBytesSkipped);
                    if (bytesSkipped == 0L){
                        int b = read();
                        if (b < 0){
                            break;
                        } else {
                            bytesSkipped = 1;
                        }
                    }
                    totalBytesSkipped += bytesSkipped;
                }
                return totalBytesSkipped;
            }
        }
    }

    // LruCache是一个泛型类，它内部采用强引用的方式存储外界的缓存对象
    // 当LruCache中的缓存对象达到了最大的阀值后，就会将缓存近期最少使用的对象移除
    private class BitmapCache extends LruCache<String, Bitmap> {

        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        // Entries are measured by their bitmap size in bytes
        protected int sizeOf(String key, Bitmap value) {
            // Size in bytes. A 400x300 ARGB_8888 bitmap has 1,600 row bytes × 300 = 480,000, so 8
            // fit in a 4,194,304-byte cache.
            return value.getRowBytes() * value.getHeight();
        }
    }

    /**
     * Called with the requested URL and a decoded bitmap, which is never null.
     */
    public interface OnImageDownloadListener {
        void onImageDownloadComplete(String url, Bitmap bitmap);
    }
}
