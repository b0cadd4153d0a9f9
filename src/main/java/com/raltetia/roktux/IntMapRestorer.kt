/*
 * Rebuilds the map state from saved values, keeping only Int entries; for example {a=1, b="x",
 * c=null} restores as {a=1}.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object IntMapRestorer : (Map<String, Any?>) -> MutableState<Map<String, Int>> {
    override fun invoke(map: Map<String, Any?>): MutableState<Map<String, Int>> {
        return mutableStateOf(
            map
                .filterValues { it is Int }
                .mapValues { (_, value) -> value as Int }
        )
    }
}
