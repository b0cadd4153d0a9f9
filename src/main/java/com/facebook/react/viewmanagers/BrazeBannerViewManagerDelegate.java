/*
 * Routes a prop set from JavaScript to the matching typed setter on the view manager. It handles
 * placementID itself and passes every other prop name to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class BrazeBannerViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & BrazeBannerViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public BrazeBannerViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, Object value) {
    switch (propName) {
      case "placementID":
        // A null value is passed on as null. Any non-null value must be a String, or the cast
        // throws.
        mViewManager.setPlacementID(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
