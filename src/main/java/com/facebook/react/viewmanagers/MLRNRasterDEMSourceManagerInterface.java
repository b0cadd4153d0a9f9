/*
 * Setters a raster DEM source manager provides, covering its id, url or tile list, attribution
 * text, tile size, zoom limits and encoding. The numeric ones take int, so fractional values must
 * be converted before the call.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface MLRNRasterDEMSourceManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setId(T view, @Nullable String value);
  void setUrl(T view, @Nullable String value);
  void setTileSize(T view, int value);
  void setAttribution(T view, @Nullable String value);
  void setTiles(T view, @Nullable ReadableArray value);
  void setMaxzoom(T view, int value);
  void setMinzoom(T view, int value);
  void setEncoding(T view, @Nullable String value);
}
