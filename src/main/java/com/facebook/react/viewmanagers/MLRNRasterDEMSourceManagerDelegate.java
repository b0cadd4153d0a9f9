/*
 * Converts raster DEM source props into typed setter calls on the manager. Strings and the tile
 * array are cast, and numbers arrive as Double and are truncated to int. Unmatched names go to
 * BaseViewManagerDelegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class MLRNRasterDEMSourceManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
    MLRNRasterDEMSourceManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MLRNRasterDEMSourceManagerDelegate(U viewManager) {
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
      case "tileSize":
        // Without a value, the tile size is 512; a value of 256.0 becomes 256.
        mViewManager.setTileSize(view, value == null ? 512 : ((Double) value).intValue());
        break;
      case "attribution":
        mViewManager.setAttribution(view, value == null ? null : (String) value);
        break;
      case "tiles":
        mViewManager.setTiles(view, (ReadableArray) value);
        break;
      case "maxzoom":
        // Both zoom limits fall back to -1 when null, unlike the layer delegate, which uses 0.
        mViewManager.setMaxzoom(view, value == null ? -1 : ((Double) value).intValue());
        break;
      case "minzoom":
        mViewManager.setMinzoom(view, value == null ? -1 : ((Double) value).intValue());
        break;
      case "encoding":
        // encoding and tiles are cast without null checks, so null passes through unchanged.
        mViewManager.setEncoding(view, (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
