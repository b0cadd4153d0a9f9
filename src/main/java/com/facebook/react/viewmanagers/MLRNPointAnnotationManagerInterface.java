/*
 * Setters for a point annotation's identity, text, flags, anchor, offset and coordinate, plus
 * refresh, which takes only the view and is reached through a command rather than a prop.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface MLRNPointAnnotationManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setId(T view, @Nullable String value);
  void setTitle(T view, @Nullable String value);
  void setSnippet(T view, @Nullable String value);
  void setDraggable(T view, boolean value);
  void setSelected(T view, boolean value);
  void setAnchor(T view, @Nullable ReadableMap value);
  void setLngLat(T view, @Nullable Dynamic value);
  void setOffset(T view, @Nullable ReadableMap value);
  void refresh(T view);
}
