/*
 * Lists the setters a view manager must provide so each GeoJSON source property reaches a view of
 * type T, each call receiving the view and that property's value.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface MLRNGeoJSONSourceManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setId(T view, @Nullable String value);
  void setBuffer(T view, int value);
  void setCluster(T view, boolean value);
  void setClusterMaxZoom(T view, int value);
  void setClusterMinPoints(T view, int value);
  // Cluster properties arrive as a Dynamic, so the implementer reads whatever shape the value has,
  // while the hitbox comes as a ReadableMap and the data as a nullable string.
  void setClusterProperties(T view, @Nullable Dynamic value);
  void setClusterRadius(T view, int value);
  void setData(T view, @Nullable String value);
  void setHasOnPress(T view, boolean value);
  void setHitbox(T view, @Nullable ReadableMap value);
  void setLineMetrics(T view, boolean value);
  void setMaxzoom(T view, int value);
  void setTolerance(T view, double value);
}
