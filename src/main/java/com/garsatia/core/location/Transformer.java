/*
 * Single-method contract: convert takes a coroutine continuation and returns any object.
 */
package com.garsatia.core.location;

import kotlin.coroutines.Continuation;

public interface Transformer {

  public abstract Object convert(Continuation continuation);
}
