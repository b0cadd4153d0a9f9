/*
 * Base for Glide bitmap transformations. transform() checks the requested size, turns
 * Target.SIZE_ORIGINAL into the source's own dimensions, and calls transformBitmap() with Glide's
 * bitmap pool. If the subclass returns the same bitmap, the original resource is handed back;
 * otherwise the new bitmap is wrapped in a pooled BitmapResource.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation implements Transformation {
    protected abstract Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight);

    @Override
    public final Resource transform(Context context, Resource resource, int width, int height) {
        // Util.isValidDimensions accepts positive sizes or SIZE_ORIGINAL; anything else falls
        // through to the exception below.
        if (Util.isValidDimensions(width, height)) {
            BitmapPool pool = Glide.get(context).getBitmapPool();
            Bitmap bitmap = (Bitmap) resource.get();
            // Integer.MIN_VALUE is Target.SIZE_ORIGINAL, so a 640x480 source asked for
            // SIZE_ORIGINAL by 100 is resized to 640 by 100.
            if (width == Integer.MIN_VALUE) {
                width = bitmap.getWidth();
            }
            int targetWidth = width;
            if (height == Integer.MIN_VALUE) {
                height = bitmap.getHeight();
            }
            int targetHeight = height;
            Bitmap transformBitmap = transformBitmap(context.getApplicationContext(), pool, bitmap, targetWidth, targetHeight);
            // Returning the input resource avoids wrapping the same bitmap twice, and a new bitmap
            // is wrapped with the pool so it can go back there when released.
            return bitmap.equals(transformBitmap) ? resource : BitmapResource.obtain(transformBitmap, pool);
        }
        throw new IllegalArgumentException("Cannot apply transformation on width: " + width + " or height: " + height + " less than or equal to zero and not Target.SIZE_ORIGINAL");
    }

    /**
     * Lets subclasses carry the source density over to a pooled output bitmap so it draws at the
     * same scale.
     */
    void copyDensity(Bitmap source, Bitmap target) {
        target.setDensity(source.getDensity());
    }
}
