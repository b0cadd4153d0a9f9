/*
 * Setters a map view manager implements: on/off switches for ornaments and gestures, ReadableMap
 * positions and insets, the style string, a light Dynamic, a frame-rate int and a tint color.
 * Primitive parameters cannot carry null, so a default must be chosen before each call.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface MLRNMapViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setAttribution(T view, boolean value);
  void setAttributionPosition(T view, @Nullable ReadableMap value);
  void setCompass(T view, boolean value);
  void setCompassHiddenFacingNorth(T view, boolean value);
  void setCompassPosition(T view, @Nullable ReadableMap value);
  void setContentInset(T view, @Nullable ReadableMap value);
  void setDoubleTapHoldZoom(T view, boolean value);
  void setDoubleTapZoom(T view, boolean value);
  void setDragPan(T view, boolean value);
  void setLight(T view, @Nullable Dynamic value);
  void setLogo(T view, boolean value);
  void setLogoPosition(T view, @Nullable ReadableMap value);
  void setMapStyle(T view, @Nullable String value);
  void setPreferredFramesPerSecond(T view, int value);
  void setScaleBar(T view, boolean value);
  void setScaleBarPosition(T view, @Nullable ReadableMap value);
  // The parameter is a boxed Integer, unlike the other numeric setters, so a null tint can reach
  // the implementation.
  void setTintColor(T view, @Nullable Integer value);
  void setTouchPitch(T view, boolean value);
  void setTouchRotate(T view, boolean value);
  void setTouchZoom(T view, boolean value);
}
