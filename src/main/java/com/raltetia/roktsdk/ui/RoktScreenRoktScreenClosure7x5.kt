package com.raltetia.roktsdk.ui

import events.PlatformEvent

import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.RoktViewModel

/**
 * Only the platform event's type is forwarded, and the rest of the event is dropped.
 */
internal class RoktScreenRoktScreenClosure7x5(private val viewModel: RoktViewModel) : (PlatformEvent) -> Unit {
    override fun invoke(it: PlatformEvent) {
        viewModel.setEvent(RoktSdkContract.Event.PlatformEventSelected(it.type()))
    }
}
