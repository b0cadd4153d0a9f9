/*
 * Wraps each list of events with integration info built from the context into a PlatformEvents and
 * hands it to the consumer.
 */
package com.raltetia.roktux

import android.content.Context
import events.PlatformEvents

internal class EventBatchSender(
    private val onEvents: (PlatformEvents) -> Unit,
    private val context: Context
) : (List<*>) -> Unit {
    override fun invoke(events: List<*>) {
        onEvents(PlatformEvents(UxHelperInfoProvider.createInfo(context), events))
    }
}
