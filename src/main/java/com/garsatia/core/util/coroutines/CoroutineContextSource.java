/*
 * Single-method source of the CoroutineContext that callers run their work in.
 */
package com.garsatia.core.util.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineContextSource {
    CoroutineContext getContext();
}
