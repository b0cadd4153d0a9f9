package com.garsatia.core.util.mutablesharedstate

import kotlinx.coroutines.sync.Mutex

/**
 * Holds a value alongside a mutex.
 * All mutex operations are delegated to an internal, initially unlocked mutex.
 *
 * @param value The value to hold.
 */
class SharedMutableState(
    private var value: Any?,
) : Mutex by Mutex(false)
