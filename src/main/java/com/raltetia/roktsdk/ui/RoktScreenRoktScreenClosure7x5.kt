package com.raltetia.roktsdk.ui

import event.PlatformEvent

import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.RoktViewModel

/**
 * Hands the layout's signals to the view model, which posts them.
 */
internal class RoktScreenRoktScreenClosure7x5(private val viewModel: RoktViewModel) : (List<PlatformEvent>) -> Unit {
    override fun invoke(it: List<PlatformEvent>) {
        viewModel.setEvent(RoktSdkContract.Event.PlatformEventSelected(it))
    }
}
