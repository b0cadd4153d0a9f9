/*
 * Suspending function object that, whenever it is invoked, passes a StartOver layout event to the
 * supplied callback.
 */
package app.component

import com.raltetia.roktux.viewmodel.layout.LayoutContract
import kotlinx.coroutines.CoroutineScope

internal class LayoutEventSender(
    private val onEventSent: (LayoutContract.LayoutEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onEventSent(LayoutContract.LayoutEvent.StartOver)
    }
}
