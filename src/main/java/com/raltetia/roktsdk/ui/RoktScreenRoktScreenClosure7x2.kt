/*
 * Collects the view model's effect stream and turns each effect into a UI action: opening a link
 * in an external browser or a custom tab, starting the modal activity, or setting closeLayout to
 * true. Opened links report closing through the link's onClose with null and send failures to
 * onError with the error message. Other kinds of effect are ignored.
 */
package com.raltetia.roktsdk.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import browser.ExternalBrowser

import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.RoktViewModel
import com.raltetia.roktsdk.ui.overlay.RoktModalActivity

import customtab.CustomTabRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal class RoktScreenRoktScreenClosure7x2(
    private val viewModel: RoktViewModel,
    private val context: Context,
    private val customTabLauncher: ManagedActivityResultLauncher<CustomTabRequest, *>,
    private val closeLayout: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect() suspends until the flow ends or the calling scope is cancelled, so this call
        // keeps handling effects for the scope's lifetime.
        viewModel.effect.onEach { effect ->
            when (effect) {
                is RoktSdkContract.Effect.OpenUrlExternal -> effect.openLink.run {
                    // The browser has the link once it opens; a failure goes to the link's error
                    // callback.
                    ExternalBrowser.open(
                        context,
                        Uri.parse(url),
                        { onClose(null) },
                        { e -> onError(e.message, onClose) }
                    )
                }
                is RoktSdkContract.Effect.OpenUrlInternal -> effect.openLink.run {
                    // If no activity can handle the custom tab, the exception is swallowed and
                    // neither onClose nor onError is called.
                    try {
                        customTabLauncher.launch(
                            CustomTabRequest(
                                Uri.parse(url),
                                { onClose(null) },
                                { error -> onError(error.message, onClose) }
                            )
                        )
                    } catch (_: ActivityNotFoundException) {
                    }
                }
                is RoktSdkContract.Effect.StartModalActivity -> {
                    // If the referenced activity is no longer available, no modal is started.
                    val activity = effect.activity.get()
                    if (activity != null) {
                        RoktModalActivity.startActivity(activity, effect.partnerDataInfo, effect.pluginId)
                    }
                }
                is RoktSdkContract.Effect.CloseLayout -> closeLayout.value = true
                else -> {}
            }
        }.collect()
    }
}
