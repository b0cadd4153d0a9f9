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

import id.TaskDispatcher

import launcher.rememberActivityResultLauncher

/**
 * Renders the modal experience for one plugin and forwards view model effects to the hosting
 * activity.
 */
internal class RoktModalActivityOnCreateInnerContent(
    private val component: RoktSdkComponent,
    private val partnerDataInfo: PartnerDataInfo,
    private val activity: RoktModalActivity
) {
    @Composable
    operator fun invoke() {
        val viewModel = viewModel<RoktViewModel>(
            factory = component.get(RoktViewModel.RoktViewModelFactory::class.java),
        )
        // Content is only shown while a ViewModelStoreOwner is available
        LocalViewModelStoreOwner.current?.let {
            val launcher = rememberActivityResultLauncher()
            // Keyed on Unit so onStart runs once per composition entry, not on every
            // recomposition.
            LaunchedEffect(Unit) {
                viewModel.onStart()
            }
            val context = LocalContext.current
            // Collection restarts only if the effect flow instance changes; effects go to the
            // activity with the launcher remembered above.
            LaunchedEffect(viewModel.effect) {
                viewModel.effect.collect { effect ->
                    activity.handleEffect(effect, viewModel, context, launcher)
                }
            }

            // Lifecycle-aware collection stops updates while the activity is below STARTED.
            val state by viewModel.viewState.collectAsStateWithLifecycle()
            // Remembered so widget communications are created once per composition, not on each
            // state change.
            val widgetCommunications = remember {
                Rokt.roktImplementation.appComponent.get(TaskDispatcher::class.java)
                    .createWidgetCommunications(context)
            }
            state.apply {
                when (this) {
                    is BaseViewState.Success<RoktSdkContract.SdkViewState> -> {

                        val experienceResponse = data.experienceResponse

                        // Determine whether to show debug tools based on PartnerAppConfigMode
                        val showDebugTools = partnerDataInfo.partnerAppConfigMode?.showDebugTools ?: true

                        ExperienceLayout(
                            experienceResponse = experienceResponse,
                            displayConfig = DisplayConfig
                                .builder()
                                .setThemeMode(partnerDataInfo.partnerAppConfigMode?.colorMode.transformColorMode())
                                .setViewStateConfig(
                                    ViewStateConfig(
                                        viewState = data.viewState,
                                        onViewStateChanged = { viewModel.onViewStateChanged(it) }
                                    )
                                )
                                .setWidgetPartnerCommunicationHandler(widgetCommunications)
                                .setShowDebugTools(showDebugTools)
                                .build(),
                            partnerName = "",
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
