/*
 * Forwards each view-state change from the layout to the view model as a ViewStateChanged event,
 * unchanged.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.RoktViewModel
import com.raltetia.roktux.RoktViewState

internal class RoktScreenRoktScreenClosure7x3(private val viewModel: RoktViewModel) : (RoktViewState) -> Unit {
    override fun invoke(it: RoktViewState) {
        viewModel.setEvent(RoktSdkContract.Event.ViewStateChanged(it))
    }
}
