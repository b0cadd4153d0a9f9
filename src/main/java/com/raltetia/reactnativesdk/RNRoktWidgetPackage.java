/*
 * Registers this package's native side with React Native: one RNRoktWidgetModule for each React
 * context, and no native view managers, so JS reaches it only through module calls.
 */
package com.raltetia.reactnativesdk;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The layout SDK's React Native package: the native modules the SDK offers to JS. */
public class RNRoktWidgetPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    // A new module is built for each context the host passes in.
    modules.add(new RNRoktWidgetModule(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // The empty list means the package adds no native UI components.
    return Collections.emptyList();
  }
}
