package com.fullstory;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for FullStory's session-recording SDK (not served). Only the calls the app makes: init() records that
 * the app attached its recorder; log_d writes to logcat; okhttp_addInterceptors adds no interceptor (nothing is
 * recorded or sent).
 */
public final class FS {
  private static Application app;

  private FS() {}

  public static void init(Application application, Context base) {
    if (base == null) throw new IllegalArgumentException("FS.init needs the base context");
    app = application;
  }

  public static void log_d(String tag, String message) {
    android.util.Log.d(tag, message);
  }

  public static void okhttp_addInterceptors(okhttp3.OkHttpClient.Builder builder) {
    if (builder == null) throw new IllegalArgumentException("FS.okhttp_addInterceptors needs a builder");
  }
}
