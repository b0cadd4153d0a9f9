/*
 * Declares how a dev-support manager instance is built. The inputs are a context, its host, the
 * packager path for the bundle, a bundle loader, a config, a shake threshold, custom packager
 * handlers, an executor provider and callbacks for bundles and errors.
 */
package com.facebook.react.devsupport;

import android.content.Context;

import java.util.Map;

import executors.ExecutorFactoryProvider;
import devsupportapi.DevBundleCallback;
import devsupportapi.DevBundleLoader;
import devsupportapi.DevSupportConfig;
import devsupportapi.DevSupportErrorHandler;
import devsupportapi.DevSupportManagerInstance;

public interface DevSupportManagerFactory {
  DevSupportManagerInstance createDevSupportManager(
          Context context,
          DevSupportHost devSupportHost,
          String packagerPathForJSBundleName,
          boolean enableOnCreate,
          DevBundleLoader devBundleLoader,
          DevSupportConfig devSupportConfig,
          int minNumShakes,
          Map customPackagerCommandHandlers,
          ExecutorFactoryProvider executorFactoryProvider,
          DevBundleCallback devBundleCallback,
          DevSupportErrorHandler devSupportErrorHandler
  );

  /**
   * Takes the same arguments as createDevSupportManager plus shakeGestureEnabled, which lets the
   * caller choose whether the shake gesture is on. The first method has no such flag, so its shake
   * behaviour is left to the implementation.
   */
  DevSupportManagerInstance createDevSupportManagerWithOption(
    Context context,
    DevSupportHost devSupportHost,
    String packagerPathForJSBundleName,
    boolean enableOnCreate,
    DevBundleLoader devBundleLoader,
    DevSupportConfig devSupportConfig,
    int minNumShakes,
    Map customPackagerCommandHandlers,
    ExecutorFactoryProvider executorFactoryProvider,
    DevBundleCallback devBundleCallback,
    DevSupportErrorHandler devSupportErrorHandler,
    boolean shakeGestureEnabled
  );
}
