/*
 * Function object that forwards each layout event through forwardEvent in a new coroutine on the
 * given scope, paired with a fixed next offer index.
 */
package app.component

import com.raltetia.roktux.viewmodel.layout.LayoutContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LayoutEventForwarder(
    private val scope: CoroutineScope,
    private val nextOfferIndex: Int,
    private val onEventSent: (LayoutContract.LayoutEvent) -> Unit,
) : (LayoutContract.LayoutEvent) -> Unit {

    override fun invoke(event: LayoutContract.LayoutEvent) {
        sendEvent(event)
    }

    /**
     * Returns as soon as the coroutine is launched, without waiting for forwarding.
     */
    fun sendEvent(event: LayoutContract.LayoutEvent) {
        scope.launch {
            forwardEvent(event, nextOfferIndex, onEventSent)
        }
    }
}
