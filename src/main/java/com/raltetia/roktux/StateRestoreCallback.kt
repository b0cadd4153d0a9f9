/*
 * Restores saved state by writing the page index and the per-key Int map into their shared state
 * holders.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class StateRestoreCallback(
    private val pageIndex: MutableIntState,
    private val stateMap: MutableState<Map<String, Int>>
) : (Int, Map<String, Int>) -> Unit {
    override fun invoke(index: Int, state: Map<String, Int>) {
        pageIndex.intValue = index
        stateMap.value = state
    }
}
