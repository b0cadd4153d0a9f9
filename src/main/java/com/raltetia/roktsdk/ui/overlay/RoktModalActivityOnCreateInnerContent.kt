/*
 * Renders the modal's experience from RoktViewModel state. Once a ViewModelStoreOwner is present,
 * one effect starts the view model and requests the initial load, and another forwards every
 * emitted effect to the activity together with the context and activity launcher. Success states
 * are drawn with ExperienceLayout, whose UX, platform, view-state and layout-result callbacks all
 * go back to the view model. The view model therefore sits at both ends: it feeds the layout and
 * receives its events.
 */
package com.raltetia.roktsdk.ui.overlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.raltetia.core.ui.BaseViewState
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.RoktViewModel
import com.raltetia.roktsdk.di.RoktSdkComponent
import com.raltetia.roktsdk.transformColorMode
import com.raltetia.roktux.DisplayConfig
import com.raltetia.roktux.ExperienceLayout
import com.raltetia.roktux.ViewStateConfig

import launcher.rememberActivityLauncher

internal class RoktModalActivityOnCreateInnerContent(
    private val component: RoktSdkComponent,
    private val partnerDataInfo: PartnerDataInfo,
    private val activity: RoktModalActivity
) {
    @Composable
    operator fun invoke() {
        // The factory is fetched from the per-plugin component by class, so the view model is
        // built from that component's bindings rather than a default factory.
        val viewModel = viewModel<RoktViewModel>(
            factory = component.get(RoktViewModel.RoktViewModelFactory::class.java),
        )
        // Content is only shown while a ViewModelStoreOwner is available
        LocalViewModelStoreOwner.current?.let {
            val launcher = rememberActivityLauncher()
            // Keyed on Unit so onStart and the load of the execute's experience run once per
            // composition entry, not on every recomposition.
            LaunchedEffect(Unit) {
                // onStart runs before XmlInitialLoad is sent, so the view model is started before
                // it handles the load event.
                viewModel.onStart()
                viewModel.setEvent(RoktSdkContract.Event.XmlInitialLoad)
            }
            val context = LocalContext.current
            // Keyed on the effect flow instance, so collection restarts only if viewModel.effect
            // yields a different object. The context captured here stays the one from when this
            // effect launched.
            LaunchedEffect(viewModel.effect) {
                viewModel.effect.collect { effect ->
                    activity.handleEffect(effect, viewModel, context, launcher)
                }
            }

            // Collection pauses when the lifecycle drops below STARTED, and each new state
            // recomposes the block below.
            val state by viewModel.viewState.collectAsStateWithLifecycle()
            state.apply {
                when (this) {
                    is BaseViewState.Success<*> -> {

                        // Assumes every Success carries an SdkViewState; any other payload throws
                        // ClassCastException here.
                        val content = data as RoktSdkContract.SdkViewState

                        // When partnerAppConfigMode is null, transformColorMode receives null.
                        // ExperienceLayout reads content.viewState and reports changes through
                        // viewModel.onViewStateChanged.
                        ExperienceLayout(
                            experienceResponse = content.experienceResponse,
                            displayConfig = DisplayConfig
                                .newBuilder()
                                .setColorMode(transformColorMode(partnerDataInfo.partnerAppConfigMode?.colorMode))
                                .setViewStateConfig(
                                    ViewStateConfig(
                                        viewState = content.viewState,
                                        viewStateChange = { viewModel.onViewStateChanged(it) }
                                    )
                                )
                                .build(),
                            onUxEvent = { viewModel.setEvent(RoktSdkContract.Event.UxEventSelected(it)) },
                            onPlatformEvents = { viewModel.setEvent(RoktSdkContract.Event.PlatformEventSelected(it)) },
                            onLayoutFailure = { viewModel.onLayoutFailure() },
                            onLayoutSuccess = { viewModel.onLayoutSuccess() }
                        )
                    }
                    else -> {
                        // Nothing is shown for other view states
                    }
                }
            }
        }
    }
}
