/*
 * Turns each prop update from JavaScript, given as a name and an untyped value, into a call on the
 * matching typed setter of the view manager. Missing values become defaults: booleans fall back to
 * true or false depending on the prop, the frame rate to -1, and the style string to null. Map
 * props are cast directly, so null stays null. Light is wrapped in a DynamicFromObject so the
 * setter can inspect its type itself, and any name not listed goes to the base delegate, which
 * handles the common view props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNAndroidTextureMapViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & MLRNAndroidTextureMapViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNAndroidTextureMapViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, Object value) {
    switch (propName) {
      case "attribution":
        // When value is null the setter receives true. A non-null value must be a Boolean, or the
        // unboxing cast throws. The other boolean cases follow the same pattern with their own
        // default.
        mViewManager.setAttribution(view, value != null ? (boolean) value : true);
        break;
      case "attributionPosition":
        mViewManager.setAttributionPosition(view, (ReadableMap) value);
        break;
      case "compass":
        mViewManager.setCompass(view, value != null ? (boolean) value : false);
        break;
      case "compassHiddenFacingNorth":
        mViewManager.setCompassHiddenFacingNorth(view, value != null ? (boolean) value : true);
        break;
      case "compassPosition":
        mViewManager.setCompassPosition(view, (ReadableMap) value);
        break;
      case "contentInset":
        mViewManager.setContentInset(view, (ReadableMap) value);
        break;
      case "doubleTapHoldZoom":
        mViewManager.setDoubleTapHoldZoom(view, value != null ? (boolean) value : true);
        break;
      case "doubleTapZoom":
        mViewManager.setDoubleTapZoom(view, value != null ? (boolean) value : true);
        break;
      case "dragPan":
        mViewManager.setDragPan(view, value != null ? (boolean) value : true);
        break;
      case "light":
        mViewManager.setLight(view, new DynamicFromObject(value));
        break;
      case "logo":
        mViewManager.setLogo(view, value != null ? (boolean) value : true);
        break;
      case "logoPosition":
        mViewManager.setLogoPosition(view, (ReadableMap) value);
        break;
      case "mapStyle":
        mViewManager.setMapStyle(view, value == null ? null : (String) value);
        break;
      case "preferredFramesPerSecond":
        // Numbers arrive as Double, so the value is truncated to int: 59.9 becomes 59, and null
        // becomes -1.
        mViewManager.setPreferredFramesPerSecond(view, value != null ? ((Double) value).intValue() : -1);
        break;
      case "scaleBar":
        mViewManager.setScaleBar(view, value != null ? (boolean) value : false);
        break;
      case "scaleBarPosition":
        mViewManager.setScaleBarPosition(view, (ReadableMap) value);
        break;
      case "tintColor":
        // ColorPropConverter turns the JavaScript color value into an Integer using the view's
        // context. Unlike the other cases, null is not replaced here but handed to the converter.
        mViewManager.setTintColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "touchPitch":
        mViewManager.setTouchPitch(view, value != null ? (boolean) value : true);
        break;
      case "touchRotate":
        mViewManager.setTouchRotate(view, value != null ? (boolean) value : true);
        break;
      case "touchZoom":
        mViewManager.setTouchZoom(view, value != null ? (boolean) value : true);
        break;
      default:
        // Every prop not named above, such as layout or opacity, is applied by the base delegate.
        super.setProperty(view, propName, value);
    }
  }
}
