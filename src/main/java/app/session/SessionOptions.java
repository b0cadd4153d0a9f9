/*
 * Declares session options that are read as nullable boxed values, plus a suspending prepare step.
 */
package app.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

public interface SessionOptions {

  Boolean isEnabled();

  Object prepare(Continuation<? super Unit> callback);

  Duration getTimeout();

  Double getRatio();

  /** Default implementation of {@link SessionOptions#prepare}. */
  abstract class DefaultImpls {
    /**
     * Does nothing and returns Unit immediately, so it completes without suspending.
     */
    public static Object prepare(SessionOptions options, Continuation<? super Unit> callback) {
      return Unit.INSTANCE;
    }
  }
}
