/*
 * Lists the typed setters the texture-map view manager must provide, one per prop, so its delegate
 * can forward each JavaScript prop to them. Boolean and int props take primitives, so the delegate
 * chooses their defaults before the call.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface MLRNAndroidTextureMapViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setAttribution(T view, boolean value);
  void setAttributionPosition(T view, ReadableMap value);
  void setCompass(T view, boolean value);
  void setCompassHiddenFacingNorth(T view, boolean value);
  void setCompassPosition(T view, ReadableMap value);
  void setContentInset(T view, ReadableMap value);
  void setDoubleTapHoldZoom(T view, boolean value);
  void setDoubleTapZoom(T view, boolean value);
  void setDragPan(T view, boolean value);
  void setLight(T view, Dynamic value);
  void setLogo(T view, boolean value);
  void setLogoPosition(T view, ReadableMap value);
  void setMapStyle(T view, String value);
  void setPreferredFramesPerSecond(T view, int value);
  void setScaleBar(T view, boolean value);
  void setScaleBarPosition(T view, ReadableMap value);
  /**
   * tintColor is a boxed Integer, so unlike the boolean and int setters it can be handed null.
   */
  void setTintColor(T view, Integer value);
  void setTouchPitch(T view, boolean value);
  void setTouchRotate(T view, boolean value);
  void setTouchZoom(T view, boolean value);
}
