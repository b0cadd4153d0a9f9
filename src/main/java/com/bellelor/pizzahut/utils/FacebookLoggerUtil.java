package com.bellelor.pizzahut.utils;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;

/**
 * FacebookLoggerUtil is to log all functional activity with Facebook sdk.
 */
public class FacebookLoggerUtil {

  /**
   * Compile-time switch; while false, both logging methods do nothing.
   */
  private static final boolean LOG_EVENTS = true;

  /**
   * Lazy singleton without synchronization; it must be first reached from a single thread, or two
   * instances may be built.
   */
  private static FacebookLoggerUtil mInstance;
  Context mContext;
  AppEventsLogger mLogger; // Facebook Logger

  private FacebookLoggerUtil(Context context) {
    mContext = context;

    if (!FacebookSdk.isInitialized()) {
      // The logger below can only be built once the SDK is initialized, so this must come first.
      FacebookSdk.sdkInitialize(context);
    }
    mLogger = AppEventsLogger.newLogger(context); // initial logger
  }

  public static FacebookLoggerUtil getInstance() {
    if (mInstance == null) {
      // The application context is used, so the singleton never holds an activity.
      mInstance = new FacebookLoggerUtil(PizzaHutApp.getInstance().getApplicationContext());
    }

    return mInstance;
  }

  /**
   * Log the occurrence of a PHlogOrderType event.
   *
   * @param action the event name to log.
   */
  public void PHlogOrderType(String action) {
    if (LOG_EVENTS) {
      mLogger.logEvent(action);
    }
  }

  public void PHlogAppActivated() {
    if (LOG_EVENTS) {
      AppEventsLogger.activateApp(mContext, mContext.getString(R.string.applicationId));
    }
  }
}
