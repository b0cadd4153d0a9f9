/*
 * Declares the setters the camera view manager provides so its delegate can pass each prop through
 * with a type. View state and stop take maps, bounds take an array, the zoom limits take doubles
 * and location tracking takes a string.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface MLRNCameraManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setInitialViewState(T view, ReadableMap value);
  void setMaxBounds(T view, ReadableArray value);
  void setMaxZoom(T view, double value);
  void setMinZoom(T view, double value);
  void setStop(T view, ReadableMap value);
  void setTrackUserLocation(T view, String value);
}
