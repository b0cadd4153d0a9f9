/*
 * Maps each GeoJSON source prop from JavaScript onto the matching typed setter of the view
 * manager, and sends unknown names to the base delegate. Numeric props arrive as Double, and most
 * are truncated to int, with -1 standing in for null. Booleans default to false and strings pass
 * null through. hitbox is cast as a map, and clusterProperties is wrapped in a DynamicFromObject.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNGeoJSONSourceManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & MLRNGeoJSONSourceManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNGeoJSONSourceManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, Object value) {
    switch (propName) {
      case "buffer":
        // For example, a buffer of 128.0 reaches setBuffer as 128, and 12.7 reaches it as 12,
        // because intValue truncates toward zero.
        mViewManager.setBuffer(view, value != null ? ((Double) value).intValue() : -1);
        break;
      case "cluster":
        mViewManager.setCluster(view, value != null ? (boolean) value : false);
        break;
      case "clusterMaxZoom":
        mViewManager.setClusterMaxZoom(view, value != null ? ((Double) value).intValue() : -1);
        break;
      case "clusterMinPoints":
        mViewManager.setClusterMinPoints(view, value != null ? ((Double) value).intValue() : -1);
        break;
      case "clusterProperties":
        mViewManager.setClusterProperties(view, new DynamicFromObject(value));
        break;
      case "clusterRadius":
        mViewManager.setClusterRadius(view, value != null ? ((Double) value).intValue() : -1);
        break;
      case "data":
        mViewManager.setData(view, value != null ? (String) value : null);
        break;
      case "hasOnPress":
        mViewManager.setHasOnPress(view, value != null ? (boolean) value : false);
        break;
      case "hitbox":
        mViewManager.setHitbox(view, (ReadableMap) value);
        break;
      case "id":
        mViewManager.setId(view, value != null ? (String) value : null);
        break;
      case "lineMetrics":
        mViewManager.setLineMetrics(view, value != null ? (boolean) value : false);
        break;
      case "maxzoom":
        mViewManager.setMaxzoom(view, value != null ? ((Double) value).intValue() : -1);
        break;
      case "tolerance":
        // tolerance keeps its fraction because it is unboxed to double rather than truncated. A
        // null value becomes -1.0.
        mViewManager.setTolerance(view, value == null ? -1.0d : (double) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
