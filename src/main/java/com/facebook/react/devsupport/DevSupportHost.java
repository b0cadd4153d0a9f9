/*
 * Lists what a dev-support manager needs from its host, from finding and adding views to reloading
 * JavaScript and supplying the current activity.
 */
package com.facebook.react.devsupport;

import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.JavaScriptExecutorFactory;

public interface DevSupportHost {
  View findNamedView(String name);

  void showMessage(String message);

  void addView(View view);

  void reloadJavaScript();

  JavaScriptExecutorFactory getJavaScriptExecutorFactory();

  Activity getCurrentActivity();
}
