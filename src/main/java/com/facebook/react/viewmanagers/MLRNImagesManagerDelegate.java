/*
 * Passes the single images prop to the manager's setImages, wrapping the raw value in a
 * DynamicFromObject. Every other prop name falls back to BaseViewManagerDelegate for the shared
 * view props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNImagesManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
    MLRNImagesManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNImagesManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "images":
        // A null value still yields a wrapper, so setImages sees a Dynamic that reports null
        // rather than a null reference.
        mViewManager.setImages(view, new DynamicFromObject(value));
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
