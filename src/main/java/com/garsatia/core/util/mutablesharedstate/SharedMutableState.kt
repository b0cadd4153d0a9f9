package com.garsatia.core.util.mutablesharedstate

import Uh.a_2
import Uh.g_2

/**
 * Holds a value alongside a mutex.
 * All mutex operations are delegated to an internal, initially unlocked mutex.
 *
 * @param value The value to hold.
 */
class SharedMutableState(
    private var value: Any?,
) : a_2 by g_2.b(false)
