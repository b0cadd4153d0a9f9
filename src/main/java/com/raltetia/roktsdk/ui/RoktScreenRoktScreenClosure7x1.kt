package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.RoktViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that fires exactly one initial-load event on the view model.
 */
internal class RoktScreenRoktScreenClosure7x1(
    private val viewModel: RoktViewModel,
    private val pluginId: String?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope parameter is unused, and the event is sent once per invocation.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // No plugin id means the screen was embedded from Compose rather than from XML
        viewModel.setEvent(
            if (pluginId == null) RoktSdkContract.Event.ComposableInitialLoad
            else RoktSdkContract.Event.XmlInitialLoad
        )
    }
}
