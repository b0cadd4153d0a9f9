/*
 * Sends the two user-location props to the manager, a frame rate converted from Double and a mode
 * string. All other names go to BaseViewManagerDelegate for the common view props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNNativeUserLocationManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
    MLRNNativeUserLocationManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNNativeUserLocationManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "androidPreferredFramesPerSecond":
        // intValue truncates, so 29.5 becomes 29. A null value passes -1 to the setter.
        mViewManager.setAndroidPreferredFramesPerSecond(view, value == null ? -1 : ((Double) value).intValue());
        break;
      case "mode":
        // A null mode reaches setMode as null, since the cast needs no check.
        mViewManager.setMode(view, (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
