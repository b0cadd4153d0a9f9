/*
 * Marks the sheet open once its layout is placed; the coordinates are ignored.
 */
package com.raltetia.roktux

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class LayoutPlacedCallback(private val sheetOpen: MutableState<Boolean>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        sheetOpen.value = true
    }
}
