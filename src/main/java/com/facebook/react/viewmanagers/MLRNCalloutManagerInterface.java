/*
 * Marks the callout view manager type for its delegate without adding any setters.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface MLRNCalloutManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {

}
