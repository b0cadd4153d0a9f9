/*
 * Reads nullable session settings and applies a SessionConfig through a suspending update call.
 */
package app.session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SessionSettings {

  Boolean getEnabledFlag();

  Double getSampleRate();

  Integer getCount();

  boolean isActive();

  Object update(SessionConfig props, Continuation<? super Unit> callback);
}
