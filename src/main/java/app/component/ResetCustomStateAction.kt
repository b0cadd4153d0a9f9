/*
 * Sends a SetCustomState event with -1 for the image state's key. Pages are numbered from 1, so -1
 * never matches a page.
 */
package app.component

import app.modifier.ComponentModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent

/**
 * Resets custom state to -1.
 */
private fun resetCustomState(
    onEvent: (LayoutEvent) -> Unit,
    imageState: ComponentModel.ImageState
) {
    onEvent(LayoutEvent.SetCustomState(imageState.customStateKey, -1))
}
