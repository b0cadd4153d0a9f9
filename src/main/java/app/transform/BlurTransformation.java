/*
 * Glide transformation that blurs a downscaled copy of the source. The source is drawn into a
 * pooled ARGB_8888 bitmap shrunk by the sampling factor, which is then blurred with RSBlur,
 * falling back to FastBlur if RenderScript throws. Radius and sampling alone decide equality, hash
 * code and disk cache key, so two instances with the same pair share cached results.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.wasabeef.glide.transformations.internal.RSBlur;
import jp.wasabeef.glide.transformations.internal.FastBlur;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    /**
     * sampling divides the source size, so zero makes transformBitmap() throw ArithmeticException;
     * radius is handed unchanged to both blur routines.
     */
    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int samplingFactor = this.sampling;
        // Integer division: a 1000x750 source with sampling 3 gives a 333x250 bitmap, and a
        // sampling larger than a side gives zero for that side.
        Bitmap scaled = pool.get(width / samplingFactor, height / samplingFactor, Bitmap.Config.ARGB_8888);
        copyDensity(bitmap, scaled);
        Canvas canvas = new Canvas(scaled);
        int scaleFactor = this.sampling;
        // Scaling the canvas by 1/sampling makes a draw at the origin shrink the whole source into
        // the smaller bitmap.
        canvas.scale(1.0f / ((float) scaleFactor), 1.0f / ((float) scaleFactor));
        Paint paint = new Paint();
        // Flag value 2 is Paint.FILTER_BITMAP_FLAG, which smooths the downscale.
        paint.setFlags(2);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        try {
            return RSBlur.blur(context, scaled, this.radius);
        } catch (RSRuntimeException unused) {
            // The result stays smaller than the source by the sampling factor; outWidth and
            // outHeight are not used in this method.
            return FastBlur.blur(scaled, this.radius, true);
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        StringBuilder sb = new StringBuilder();
        // The class-specific prefix keeps these keys apart from other transformations; radius 25
        // and sampling 3 append "253" after it.
        sb.append("jp.wasabeef.glide.transformations.BlurTransformation.1");
        sb.append(this.radius);
        sb.append(this.sampling);
        byte[] bytes = sb.toString().getBytes(Key.CHARSET);
        messageDigest.update(bytes);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BlurTransformation) {
            BlurTransformation blurTransformation = (BlurTransformation) obj;
            if (blurTransformation.radius == this.radius && blurTransformation.sampling == this.sampling) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Radius 25 and sampling 3 give 737513610 + 25000 + 30 = 737538640; instances that are
        // equal share both fields and so share the hash.
        return 737513610 + (this.radius * 1000) + (this.sampling * 10);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BlurTransformation(radius=");
        sb.append(this.radius);
        sb.append(", sampling=");
        sb.append(this.sampling);
        sb.append(")");
        return sb.toString();
    }
}
