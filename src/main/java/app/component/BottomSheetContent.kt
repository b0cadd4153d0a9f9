/*
 * Renders no content: each call either skips its group when inputs are unchanged or only opens and
 * closes a trace event.
 */
package app.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object BottomSheetContent : Function2<Composer, Int, Unit> {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Nothing changed and the composer may skip: jump past this group.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            // Records the same number that BottomSheetComposables passes, along with the incoming
            // changed flags.
            traceEventStart(
                2021146605,
                changed,
                -1,
                "com.raltetia.roktux.component.ComposableSingletons\$BottomSheetComponentKt.lambda-1.<anonymous> (BottomSheetComponent.kt:76)"
            )
        }
        if (isTraceInProgress()) {
            // Tracing is checked again rather than remembered, so an end is emitted only if
            // tracing is still active.
            traceEventEnd()
        }
    }
}
