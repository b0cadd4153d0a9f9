/*
 * Translates each map view prop from its raw value into a typed call on the manager. Booleans are
 * unboxed, with a per-prop default used when the value is null, and numbers arrive as Double.
 * Position and inset maps are cast to ReadableMap, light is wrapped as Dynamic, and tintColor is
 * resolved through ColorPropConverter. Names not handled here reach BaseViewManagerDelegate, so
 * the common view props still apply.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNMapViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
    MLRNMapViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNMapViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "attribution":
        // A null value falls back to a default. Attribution defaults to true, as do logo,
        // compassHiddenFacingNorth and every gesture toggle; compass and scaleBar default to
        // false.
        mViewManager.setAttribution(view, value == null ? true : (boolean) value);
        break;
      case "attributionPosition":
        // Position and inset maps are cast without a null check, so a null value passes through as
        // a null ReadableMap.
        mViewManager.setAttributionPosition(view, (ReadableMap) value);
        break;
      case "compass":
        mViewManager.setCompass(view, value == null ? false : (boolean) value);
        break;
      case "compassHiddenFacingNorth":
        mViewManager.setCompassHiddenFacingNorth(view, value == null ? true : (boolean) value);
        break;
      case "compassPosition":
        mViewManager.setCompassPosition(view, (ReadableMap) value);
        break;
      case "contentInset":
        mViewManager.setContentInset(view, (ReadableMap) value);
        break;
      case "doubleTapHoldZoom":
        mViewManager.setDoubleTapHoldZoom(view, value == null ? true : (boolean) value);
        break;
      case "doubleTapZoom":
        mViewManager.setDoubleTapZoom(view, value == null ? true : (boolean) value);
        break;
      case "dragPan":
        mViewManager.setDragPan(view, value == null ? true : (boolean) value);
        break;
      case "light":
        mViewManager.setLight(view, new DynamicFromObject(value));
        break;
      case "logo":
        mViewManager.setLogo(view, value == null ? true : (boolean) value);
        break;
      case "logoPosition":
        mViewManager.setLogoPosition(view, (ReadableMap) value);
        break;
      case "mapStyle":
        mViewManager.setMapStyle(view, value == null ? null : (String) value);
        break;
      case "preferredFramesPerSecond":
        // The Double is truncated to int, so 59.9 becomes 59. With no value, the setter receives
        // -1.
        mViewManager.setPreferredFramesPerSecond(view, value == null ? -1 : ((Double) value).intValue());
        break;
      case "scaleBar":
        mViewManager.setScaleBar(view, value == null ? false : (boolean) value);
        break;
      case "scaleBarPosition":
        mViewManager.setScaleBarPosition(view, (ReadableMap) value);
        break;
      case "tintColor":
        // ColorPropConverter.getColor is given the view's Context along with the raw value, and it
        // returns the nullable Integer that setTintColor accepts.
        mViewManager.setTintColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "touchPitch":
        mViewManager.setTouchPitch(view, value == null ? true : (boolean) value);
        break;
      case "touchRotate":
        mViewManager.setTouchRotate(view, value == null ? true : (boolean) value);
        break;
      case "touchZoom":
        mViewManager.setTouchZoom(view, value == null ? true : (boolean) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
