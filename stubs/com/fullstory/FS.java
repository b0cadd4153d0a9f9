package com.fullstory;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for FullStory's session-recording SDK (not served). Only the call the app makes: init() records that
 * the app attached its recorder; nothing is recorded or sent.
 */
public final class FS {
  private static Application app;

  private FS() {}

  public static void init(Application application, Context base) {
    if (base == null) throw new IllegalArgumentException("FS.init needs the base context");
    app = application;
  }
}
