/*
 * Forwards every prop to the base delegate, because the switch has only a default branch and the
 * manager interface declares no setters of its own.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNCalloutManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & MLRNCalloutManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNCalloutManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, Object value) {
    switch (propName) {
      default:
        super.setProperty(view, propName, value);
    }
  }
}
