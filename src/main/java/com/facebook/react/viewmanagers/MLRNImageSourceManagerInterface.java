/*
 * Setters an image source view manager implements for its three props: coordinates comes as a
 * Dynamic, and id and url as nullable strings.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface MLRNImageSourceManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setCoordinates(T view, @Nullable Dynamic value);
  void setId(T view, @Nullable String value);
  void setUrl(T view, @Nullable String value);
}
