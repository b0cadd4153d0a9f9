/*
 * Setters for a marker view: its identity, its anchor and offset maps, and a coordinate given as a
 * Dynamic so the implementer can read whichever form the value takes.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface MLRNMarkerViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setId(T view, @Nullable String value);
  void setAnchor(T view, @Nullable ReadableMap value);
  void setLngLat(T view, @Nullable Dynamic value);
  void setOffset(T view, @Nullable ReadableMap value);
}
