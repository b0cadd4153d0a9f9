/*
 * Declares one suspending update that takes a property map and two function callbacks.
 */
package app.session;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface SessionUpdater {

    Object update(Map props, Function2 cancel, Function2 completion, Continuation callback);
}
