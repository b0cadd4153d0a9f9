/*
 * Setters a layer view manager provides, covering where the layer sits among others, which source
 * it draws from, its zoom range, and a filter and style given as Dynamic values.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface MLRNLayerManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setId(T view, @Nullable String value);
  void setAfterId(T view, @Nullable String value);
  void setBeforeId(T view, @Nullable String value);
  void setFilter(T view, @Nullable Dynamic value);
  // layerIndex and the zoom limits are primitives, so they cannot carry absence; the delegate in
  // this package passes 0 when the prop is unset.
  void setLayerIndex(T view, int value);
  void setLayerType(T view, @Nullable String value);
  void setMaxzoom(T view, double value);
  void setMinzoom(T view, double value);
  void setReactStyle(T view, @Nullable Dynamic value);
  void setSource(T view, @Nullable String value);
  void setSourceLayer(T view, @Nullable String value);
}
