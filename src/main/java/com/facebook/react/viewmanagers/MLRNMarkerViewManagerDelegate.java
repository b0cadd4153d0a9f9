/*
 * Maps the four marker view props onto the manager's setters. The id is passed as a nullable
 * string, anchor and offset as ReadableMap casts, and lngLat is wrapped in a DynamicFromObject.
 * Unrecognised prop names are passed to BaseViewManagerDelegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNMarkerViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
    MLRNMarkerViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNMarkerViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "id":
        mViewManager.setId(view, value == null ? null : (String) value);
        break;
      case "anchor":
        mViewManager.setAnchor(view, (ReadableMap) value);
        break;
      case "lngLat":
        // The value is wrapped even when null, so setLngLat always receives a Dynamic object and
        // must inspect its type.
        mViewManager.setLngLat(view, new DynamicFromObject(value));
        break;
      case "offset":
        mViewManager.setOffset(view, (ReadableMap) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
