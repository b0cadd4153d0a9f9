/*
 * Loads bitmaps for image views through three layers: an in-memory map of soft references keyed by
 * URL, a file cache on external storage or the app cache dir, and a network download. displayImage
 * puts a memory hit straight onto the view. Otherwise it pushes a request onto a shared stack,
 * which two low-priority worker threads take from newest first; both threads start on the first
 * request. A worker fills the memory map from getBitmap. If the view's URL_TAG tag still names
 * that URL, the worker posts the completion handler to the view's Activity UI thread. Failed loads
 * are pushed back with a retry count.
 */
package com.bellelor.pizzahut.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.utils.ImageViewHelper.OnImageDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Stack;

public class ImageDownloader {
    private static final String TAG = ImageDownloader.class.getSimpleName();
	/**
	 * Keyed by URL. Soft references let the bitmaps be reclaimed under memory pressure, and
	 * displayImage treats a cleared reference like a miss.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageMap;
	private File cacheDir;
	private ImageQueue imageQueue;
    private Thread imageLoaderThread1;
    private Thread imageLoaderThread2;
    /**
     * Tag key under which a view's current URL is expected. Workers deliver a result only when
     * this tag equals the loaded URL, so a reused view ignores stale downloads.
     */
    public static final int URL_TAG = R.id.page_picture;
	private Context mContext;
	private static ImageDownloader mDefaultInstance = null;
	
	/**
	 * Created on the first call and reused afterwards. Construction reads the application context
	 * from PizzaHutApp, so that context must already be available.
	 */
	public static ImageDownloader getDefaultInstance(){
		if(null == mDefaultInstance) mDefaultInstance = new ImageDownloader();
		return mDefaultInstance;
	}
	
	private ImageDownloader() {
		imageMap = new HashMap<String, SoftReference<Bitmap>>();
		imageQueue = new ImageQueue();
		// Both workers share the one imageQueue stack and imageMap, so up to two downloads run at
		// once.
		imageLoaderThread1 = new Thread(new ImageQueueManager());		
		imageLoaderThread2 = new Thread(new ImageQueueManager());
		// Make background thread low priority, to avoid affecting UI performance
		imageLoaderThread1.setPriority(3);
		imageLoaderThread2.setPriority(3);
		
		mContext = PizzaHutApp.getAppContext();
		
		// Find the dir to save cached images
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			cacheDir = new File(sdDir,"data/americanidol");
		} else {
			cacheDir = mContext.getCacheDir();
		}
		if (!cacheDir.exists()) {
			boolean ret = cacheDir.mkdirs();
			if (!ret)
				Log.d(TAG, "Cant make dirs: " + cacheDir.getPath());
		}
	}

	// Download Image and start new thread if necessary

	public Bitmap displayImage(Context ctx, String url, ImageView imageView, OnImageDownloadListener completionHandler) {
		// Returns null on every path. Results arrive either as the bitmap set directly on the view
		// on a memory hit, or through completionHandler after a background load, which does not
		// set the view itself; ctx is not read.
		if (url != null && imageView != null) {
			SoftReference<Bitmap> cached;
			synchronized (imageMap) {
				cached = imageMap.get(url);
			}
			if (cached != null) {
				// Check in cache first
				Bitmap bmp = cached.get();
				if (bmp != null) {
					if (imageView != null) {
						imageView.setImageBitmap(bmp);
					}
				} else {
					queueImage(url, imageView, completionHandler);
				}
			} else {
				queueImage(url, imageView, completionHandler);
			}
		}
		return null;
	}

	private void queueImage(String url, ImageView imageView, OnImageDownloadListener completionHandler) {
		// This ImageView might have been used for other images, so we clear
		// the queue of old tasks before starting.
		try {
			// Drops pending requests for this view before pushing the new one, so an older URL
			// still waiting for the same view is not loaded for it.
			imageQueue.Clean(imageView);
		}catch (Exception e) {
			
		}
		ImageRef imageRef = new ImageRef(url, imageView, completionHandler);
		queueImage(imageRef);
	}
	
	private void queueImage(ImageRef imageRef){
		synchronized (imageQueue.imageRefs) {
			imageQueue.imageRefs.push(imageRef);
			// Pushing and notifying under the stack's lock wakes a worker waiting in
			// ImageQueueManager. Because it is a stack, the newest request is taken next.
			imageQueue.imageRefs.notifyAll();
		}
		// Start thread if it's not started yet
		if (imageLoaderThread1.getState() == Thread.State.NEW)
			imageLoaderThread1.start();
		// Workers start lazily on the first queued request, and the NEW-state checks keep start
		// from being called on a thread twice.
		if (imageLoaderThread2.getState() == Thread.State.NEW)
			imageLoaderThread2.start();
	}
	
	public File getFile(String url){
		// The name is the decimal form of url.hashCode(), which may carry a leading minus sign.
		// getBitmap builds the same name, so this is the file it reads and writes.
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		return f;
	}

	// Loads the image from the file cache, or downloads and caches it
	private Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		if(TextUtils.isEmpty(url)) return bitmap;//return if the url is empty
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		// A file that exists but decodes to null falls through to a fresh download. An
		// OutOfMemoryError while decoding returns null at once, without trying the network.
		if(f.exists()){
			try{
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inTempStorage = new byte[16 * 1024];
				bitmap = BitmapFactory.decodeFile(f.getPath(), options);
				if (bitmap != null) return bitmap;
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				System.gc();
				return null;
			}
		}

		// Nope, have to download it
		try {
			URL downloadURL = new URL(url);
			URLConnection ucon = downloadURL.openConnection();
			if(null == ucon) return null;
			InputStream is = ucon.getInputStream();
			if (null == is)	return null;
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
			// Stored as PNG so the next call for this URL decodes from disk instead of the
			// network.
			writeFile(bitmap, f);
		}catch (Exception ex) {
			// Any failure, including running out of memory, yields null, which the worker counts
			// as a failed attempt.
			ex.printStackTrace();
			bitmap = null;
		}catch(OutOfMemoryError e){
			System.gc();
			bitmap = null;
		}
		return bitmap;
	}

	// writing to sdcard or phone storage
	private void writeFile(Bitmap bmp, File f) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			try{
				if (out != null) out.close();
			}catch(Exception e){}
		}
	}

    private class ImageRef {
        public String url;
        public ImageView imageView;
        public OnImageDownloadListener completionHandler;
        /**
         * Retries start at 0 and the check is retries < maxRetries. A URL that keeps failing is
         * therefore requeued at retries 0 through 4, giving 6 getBitmap attempts before it is
         * dropped.
         */
        public static final int maxRetries = 5;
        public int retries;

        public ImageRef(String u, ImageView i, OnImageDownloadListener completionHandler) {
            url = u;
            imageView = i;
            retries = 0;
            this.completionHandler = completionHandler;
        }
    }

    private class ImageQueue {
        /**
         * Used last-in-first-out. queueImage and the workers synchronize on this stack object.
         */
        private Stack<ImageRef> imageRefs;

        public ImageQueue() {
            imageRefs = new Stack<ImageRef>();
        }

        // Removes all instances of this ImageView
        public void Clean(ImageView view) {
            // The index advances only when nothing is removed, because remove(i) shifts the next
            // element into slot i. Views are compared by identity.
            for (int i = 0; i < imageRefs.size();) {
                if (imageRefs.get(i).imageView == view)
                    imageRefs.remove(i);
                else ++i;
            }
        }
    }
    
    private class ImageQueueManager implements Runnable {
        @Override
        public void run() {
            try {
                while (true) {
                    // Thread waits until there are images in the
                    // queue to be retrieved
                    synchronized (imageQueue.imageRefs) {
                        // The worker sleeps on the stack's monitor until queueImage pushes and
                        // notifies.
                        if (imageQueue.imageRefs.size() == 0) {
                            imageQueue.imageRefs.wait();
                        }
                    }
                    // When we have images to be loaded
                    if (imageQueue.imageRefs.size() != 0) {
                        ImageRef imageToLoad = null;
                        synchronized (imageQueue.imageRefs) {
                            // Rechecked under the lock because the other worker may have emptied
                            // the stack after the size test above.
                            if (imageQueue.imageRefs.size() != 0)
                                imageToLoad = imageQueue.imageRefs.pop();
                        }
                        if (imageToLoad != null) {
                            Bitmap bmp = getBitmap(imageToLoad.url);
                            if (bmp != null && imageToLoad.imageView != null) {
                                synchronized (imageMap) {
                                    // Cached before the tag check, so a bitmap its view no longer
                                    // wants is still kept for later memory hits.
                                    imageMap.put(imageToLoad.url, new SoftReference<Bitmap>(bmp));
                                }
                                // Check if the same ImageView has not been queued for another image
                                String tag = (String)imageToLoad.imageView.getTag(URL_TAG);
                                // The view's context must be an Activity, or the cast below
                                // throws. A null or different tag means the view now wants another
                                // URL, so the handler is not called.
                                if (tag != null && tag.equals(imageToLoad.url)) {
                                    BitmapDisplayer bmpDisplayer = 
                                        new BitmapDisplayer(bmp, imageToLoad.imageView, imageToLoad);
                                    Activity a =
                                        (Activity)imageToLoad.imageView.getContext();
                                    a.runOnUiThread(bmpDisplayer);
                                }
                            } else {
                                // On a null bitmap the request goes back on top of the stack, so
                                // it is retried before older requests.
                                if (imageToLoad.retries < ImageRef.maxRetries) {
                                    // Retry at most maxRetries times
                                    if (bmp == null) {
                                        imageToLoad.retries++;
                                        queueImage(imageToLoad);
                                    }
                                }
                            }
                        }
                    }
                    // Interruption ends the loop here, or through the InterruptedException caught
                    // below while waiting.
                    if (Thread.interrupted()) break;
                }
            } catch (InterruptedException e) {
            }
        }
    }
    
    
    // Used to deliver the bitmap to the completion handler on the UI thread
    private class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ImageView imageView;
        ImageRef imageRef;

        public BitmapDisplayer(String url, Bitmap b, ImageView i, OnImageDownloadListener completionHandler) {
            bitmap = b;
            imageView = i;
            imageRef = new ImageRef(url, i, completionHandler);
        }

        public BitmapDisplayer(Bitmap b, ImageView i, ImageRef imageRef) {
            bitmap = b;
            imageView = i;
            this.imageRef = imageRef;
        }

        public void run() {
            // Runs on the UI thread through runOnUiThread. Only the handler is invoked; bitmap and
            // imageView are not applied to the view here.
            if(imageRef.completionHandler != null) {
                imageRef.completionHandler.onImageDownloadComplete(imageRef.url, bitmap);
            }
        }
    }
} // END ImageDownloader
