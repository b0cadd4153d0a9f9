/*
 * Routes property updates for an image source view to its manager's typed setters. setProperty
 * matches the prop name, converts the raw value and calls one setter. Any name it does not
 * recognise goes to BaseViewManagerDelegate, which handles the common view props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNImageSourceManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
    MLRNImageSourceManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNImageSourceManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "id":
        mViewManager.setId(view, value == null ? null : (String) value);
        break;
      case "url":
        mViewManager.setUrl(view, value == null ? null : (String) value);
        break;
      case "coordinates":
        // The value is wrapped in a DynamicFromObject even when it is null, so setCoordinates
        // always receives a non-null Dynamic and must check its type itself.
        mViewManager.setCoordinates(view, new DynamicFromObject(value));
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
