/*
 * Two setters let a user-location view manager receive a frame rate as an int and a display mode
 * as a nullable string.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface MLRNNativeUserLocationManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setAndroidPreferredFramesPerSecond(T view, int value);
  void setMode(T view, @Nullable String value);
}
