/*
 * Handles both prop updates and commands for point annotation views. setProperty casts strings and
 * maps, unboxes the draggable and selected flags with false used for null, and wraps lngLat as a
 * Dynamic. Unknown names go to BaseViewManagerDelegate. receiveCommand turns a command name into a
 * call on the manager.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNPointAnnotationManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
    MLRNPointAnnotationManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNPointAnnotationManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "id":
        mViewManager.setId(view, value == null ? null : (String) value);
        break;
      case "title":
        mViewManager.setTitle(view, value == null ? null : (String) value);
        break;
      case "snippet":
        mViewManager.setSnippet(view, value == null ? null : (String) value);
        break;
      case "draggable":
        // A null flag becomes false, so clearing draggable or selected turns it off.
        mViewManager.setDraggable(view, value == null ? false : (boolean) value);
        break;
      case "selected":
        mViewManager.setSelected(view, value == null ? false : (boolean) value);
        break;
      case "anchor":
        mViewManager.setAnchor(view, (ReadableMap) value);
        break;
      case "lngLat":
        // lngLat is wrapped even when null, so setLngLat never receives a null reference.
        mViewManager.setLngLat(view, new DynamicFromObject(value));
        break;
      case "offset":
        mViewManager.setOffset(view, (ReadableMap) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    switch (commandName) {
      case "refresh":
        mViewManager.refresh(view);
        break;
    }
  }
}
