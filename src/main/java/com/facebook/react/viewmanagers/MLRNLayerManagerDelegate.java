/*
 * Dispatches each style layer prop to the matching setter on the manager, converting the raw value
 * to the setter's type. Strings pass through casts, filter and reactStyle are wrapped as Dynamic,
 * and numbers arrive boxed as Double, so the integer prop is truncated. Names not listed here go
 * to BaseViewManagerDelegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNLayerManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
    MLRNLayerManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNLayerManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "id":
        mViewManager.setId(view, value == null ? null : (String) value);
        break;
      case "afterId":
        mViewManager.setAfterId(view, value == null ? null : (String) value);
        break;
      case "beforeId":
        mViewManager.setBeforeId(view, value == null ? null : (String) value);
        break;
      case "filter":
        mViewManager.setFilter(view, new DynamicFromObject(value));
        break;
      case "layerIndex":
        // intValue drops the fraction toward zero, so 2.7 becomes 2. A missing value becomes 0.
        mViewManager.setLayerIndex(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "layerType":
        // layerType has no null check, but casting null to String simply passes null on.
        mViewManager.setLayerType(view, (String) value);
        break;
      case "maxzoom":
        // Unboxing the Double keeps fractions, so 14.5 stays 14.5. Null maps to 0 for both zoom
        // limits.
        mViewManager.setMaxzoom(view, value == null ? 0 : (double) value);
        break;
      case "minzoom":
        mViewManager.setMinzoom(view, value == null ? 0 : (double) value);
        break;
      case "reactStyle":
        mViewManager.setReactStyle(view, new DynamicFromObject(value));
        break;
      case "source":
        mViewManager.setSource(view, value == null ? null : (String) value);
        break;
      case "sourceLayer":
        mViewManager.setSourceLayer(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
