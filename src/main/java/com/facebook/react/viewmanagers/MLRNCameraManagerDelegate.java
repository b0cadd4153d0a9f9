/*
 * Routes each camera prop from JavaScript to the typed setter on the view manager, and sends
 * unknown names to the base delegate. Map, array and string props are cast directly, so null
 * reaches the setter unchanged.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNCameraManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & MLRNCameraManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNCameraManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, Object value) {
    switch (propName) {
      case "initialViewState":
        mViewManager.setInitialViewState(view, (ReadableMap) value);
        break;
      case "maxBounds":
        mViewManager.setMaxBounds(view, (ReadableArray) value);
        break;
      case "maxZoom":
        // Numbers cross the bridge as Double. A null zoom becomes -1, which the setter receives in
        // place of a real zoom level, and minZoom below works the same way.
        mViewManager.setMaxZoom(view, value != null ? ((Double) value).doubleValue() : -1d);
        break;
      case "minZoom":
        mViewManager.setMinZoom(view, value != null ? ((Double) value).doubleValue() : -1d);
        break;
      case "stop":
        mViewManager.setStop(view, (ReadableMap) value);
        break;
      case "trackUserLocation":
        mViewManager.setTrackUserLocation(view, (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
