/*
 * Returns a new Compose mutable state set to true on every invocation.
 */
package app.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object TrueStateFactory : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(value = true)
    }
}
