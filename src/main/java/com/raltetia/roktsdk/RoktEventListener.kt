/*
 * Callback contract: an implementer receives RoktEvent values through its one onEvent method.
 */
package com.raltetia.roktsdk

interface RoktEventListener {
    fun onEvent(event: RoktEvent)
}
