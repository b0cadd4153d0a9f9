package com.facebook.react.devsupport;

import android.os.Build;
import android.view.WindowManager;

/**
 * Provides an appropriate overlay window type based on the running platform.
 */
public final class OverlayWindowTypes {

  public static final OverlayWindowTypes instance = new OverlayWindowTypes();
  /**
   * Chosen once at class load: TYPE_SYSTEM_OVERLAY below Android O, TYPE_APPLICATION_OVERLAY from
   * O onward.
   */
  public static final int overlayWindowType =
      Build.VERSION.SDK_INT < Build.VERSION_CODES.O
          ? WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY
          : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

  /**
   * Private so the shared instance above is the only one.
   */
  private OverlayWindowTypes() {}
}
