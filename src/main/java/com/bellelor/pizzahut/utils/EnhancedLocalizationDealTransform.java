package com.bellelor.pizzahut.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * deals photos should be at a proper width to height ratio
 */
public class EnhancedLocalizationDealTransform implements Transformation {
  @Override
  public Bitmap transform(Bitmap source) {

    int width = source.getWidth();
    int height = source.getHeight();

    if (width <= 0 || height <= 0) {
      return source;
    }

    // images that are not wide enough are scaled to a 4:1 tile ratio
    float ratio = width / (float) height;
    if (ratio > 3.95f) {
      return source;
    }

    int newWidth = width;
    // The height is derived from the width alone, so the result is always 4:1, stretched or
    // squashed to fit; e.g. 800x400 becomes 800x200.
    int newHeight = width / 4;

    Bitmap bitmap = Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    // Picasso requires the source to be recycled when a new bitmap is returned, and never when the
    // source itself is returned.
    source.recycle();
    return bitmap;
  }

  @Override
  public String key() {
    // The key is constant, so cached results do not vary with any input beyond the image.
    return "deal";
  }
}
