/*
 * Saves the map state by returning its current value unchanged; IntMapRestorer reverses this on
 * restore.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaverScope

internal object StateMapSaver : (SaverScope, MutableState<Map<String, Int>>) -> Map<String, Any?> {
    override fun invoke(mapSaver: SaverScope, state: MutableState<Map<String, Int>>): Map<String, Any?> {
        return state.value
    }
}
