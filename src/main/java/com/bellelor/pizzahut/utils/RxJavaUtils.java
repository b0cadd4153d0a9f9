/*
 * Provides no-op Rx callbacks and a wrapper for onError handlers. The wrapper runs the handler,
 * catches any Exception it throws, and logs it instead, so a faulty error handler does not
 * propagate out of the subscriber.
 */
package com.bellelor.pizzahut.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import rx.functions.Action1;

public class RxJavaUtils {

  public static final Action1<Object> NO_CALLBACK = (ignored) -> {
  };
  public static final Action1<Throwable> NO_ERROR_CALLBACK = (ignored) -> {
  };
  private static final String TAG = "RxJavaUtils";

  public static Action1<Throwable> wrapOnError(Action1<Throwable> onError) {
    return new OnErrorWrapper(onError);
  }

  public static class OnErrorWrapper implements Action1<Throwable> {

    Action1<Throwable> mAction;

    public OnErrorWrapper(@NonNull Action1<Throwable> action) {
      mAction = action;
    }

    @Override
    public void call(Throwable throwable) {
      try {
        mAction.call(throwable);
      } catch (Exception e) {
        Log.e(TAG, "Exception thrown inside Observable.subscribe onError handler.");
        e.printStackTrace();
      }
    }
  }
}
