/*
 * Forwards each UX event payload to the view model wrapped as a UxEventSelected event, one call
 * per payload.
 */
package com.raltetia.roktsdk.ui

import event.RoktEventPayload

import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.RoktViewModel

internal class RoktScreenRoktScreenClosure7x4(private val viewModel: RoktViewModel) : (RoktEventPayload) -> Unit {
    override fun invoke(it: RoktEventPayload) {
        viewModel.setEvent(RoktSdkContract.Event.UxEventSelected(it))
    }
}
