/*
 * One setter receives the images prop as a Dynamic, so the implementing manager decides how to
 * read whatever structure the value holds.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface MLRNImagesManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setImages(T view, @Nullable Dynamic value);
}
