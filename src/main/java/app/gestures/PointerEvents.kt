package app.gestures

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import app.compose.ui.awaitPressLoop

/**
 * Handles every press of the pointer input (each release calls onPress), consuming the release
 * when consume is set so that it does not reach what lies below.
 */
suspend fun PointerInputScope.detectPointerEvents(pass: PointerEventPass, consume: Boolean, onPress: () -> Unit) =
    awaitEachGesture { awaitPressLoop(pass, consume, onPress) }
