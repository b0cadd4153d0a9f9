/*
 * The setter a view manager for banner views of type T implements; React Native passes the
 * placementID prop through it, and the value may be null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

/**
 * The banner's one prop, set through BrazeBannerViewManagerDelegate.
 */
public interface BrazeBannerViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setPlacementID(T view, @Nullable String value);
}
