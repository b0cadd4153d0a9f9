/*
 * Turns a JSON experience string into Compose layouts. UnifiedLayout draws every plugin inline,
 * while ExperienceLayout draws only the first one, for a modal; both decode with experienceJson
 * and hand each plugin to RoktLayoutContent. RoktLayoutContent gets a LayoutViewModel keyed by
 * plugin id and exposes it to descendants through a DependencyLocator. It renders the view model's
 * state with LayoutUiModelFactory and sends UI events back through setEvent. JSON that cannot be
 * decoded, or a view model that reaches Error, is reported once through the caller's failure
 * callback.
 */
package com.raltetia.roktux

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.component.LayoutUiModelFactory
import app.component.LocalThemeMode
import app.lookup.DependencyLocator
import app.lookup.LocalDependencyLocator
import app.lookup.Module
import com.raltetia.roktux.viewmodel.base.BaseContract.BaseViewState
import com.raltetia.roktux.viewmodel.layout.LayoutUiState
import com.raltetia.roktux.viewmodel.layout.LayoutViewModel
import event.PlatformEvent
import event.RoktEventPayload
import kotlinx.serialization.json.Json
import network.model.ExperienceResponse2
import network.model.NetworkPluginV2

/**
 * ignoreUnknownKeys lets a response with fields ExperienceResponse2 does not declare still decode;
 * both entry points share this instance.
 */
private val experienceJson = Json { ignoreUnknownKeys = true }

/**
 * Draws the plugins of an experience (the JSON of ExperienceResponse2) where the host placed it
 * (embedded): each plugin's layout through its LayoutViewModel. The layout's SDK events go to
 * onLayoutDismissed (LayoutReady once it shows, LayoutFailure if it can't be read), its signals to
 * onPlacementInteractive.
 */
@Composable
fun UnifiedLayout(
    experienceResponse: String,
    initialLocation: String,
    modifier: Modifier = Modifier,
    displayConfig: DisplayConfig,
    onLayoutDismissed: (RoktEventPayload) -> Unit,
    onPlacementInteractive: (List<PlatformEvent>) -> Unit,
) {
    // Keyed on the string, so decoding reruns only when a different response arrives; runCatching
    // turns any decoding exception into null.
    val experience = remember(experienceResponse) {
        runCatching {
            experienceJson.decodeFromString(ExperienceResponse2.serializer(), experienceResponse)
        }.getOrNull()
    }
    // Keyed the same way, so one LayoutFailure is sent per bad response rather than on every
    // recomposition; it carries initialLocation because there is no plugin id to report.
    if (experience == null) LaunchedEffect(experienceResponse) { onLayoutDismissed(RoktEventPayload.LayoutFailure(initialLocation)) }
    // A null experience or null plugins draws nothing here.
    experience?.plugins.orEmpty().forEach { config ->
        RoktLayoutContent(config.plugin, modifier, displayConfig, onLayoutDismissed, onPlacementInteractive) { shown ->
            onLayoutDismissed(if (shown) RoktEventPayload.LayoutReady(config.plugin.id) else RoktEventPayload.LayoutFailure(config.plugin.id))
        }
    }
}

/**
 * Draws the plugin of an experience in the modal activity (overlay or bottom sheet): as
 * UnifiedLayout, and reports onLayoutSuccess once it shows, onLayoutFailure if it can't be read.
 */
@Composable
fun ExperienceLayout(
    experienceResponse: String,
    displayConfig: DisplayConfig,
    onUxEvent: (RoktEventPayload) -> Unit,
    onPlatformEvents: (List<PlatformEvent>) -> Unit,
    onLayoutFailure: () -> Unit,
    onLayoutSuccess: () -> Unit,
) {
    // Only the first plugin is kept; a response with no plugins gives null and is treated like one
    // that failed to decode.
    val plugin = remember(experienceResponse) {
        runCatching {
            experienceJson.decodeFromString(ExperienceResponse2.serializer(), experienceResponse).plugins?.firstOrNull()?.plugin
        }.getOrNull()
    }
    // Keyed on Unit, so onLayoutFailure runs once while this branch stays in the composition, even
    // if another bad response replaces the first.
    if (plugin == null) LaunchedEffect(Unit) { onLayoutFailure() }
    plugin?.let {
        RoktLayoutContent(it, Modifier, displayConfig, onUxEvent, onPlatformEvents) { shown -> if (shown) onLayoutSuccess() else onLayoutFailure() }
    }
}

/** One plugin's layout: its view model, its component (for the offers' view models) and the drawing. */
@Composable
fun RoktLayoutContent(
    plugin: NetworkPluginV2,
    modifier: Modifier,
    displayConfig: DisplayConfig,
    onUxEvent: (RoktEventPayload) -> Unit,
    onPlatformEvents: (List<PlatformEvent>) -> Unit,
    onShown: (Boolean) -> Unit = {},
) {
    val viewStateConfig = displayConfig.viewStateConfig
    // key = plugin.id gives each plugin its own view model in the same owner, so the several
    // plugins drawn by UnifiedLayout do not share state.
    val viewModel: LayoutViewModel = viewModel(
        key = plugin.id,
        factory = LayoutViewModel.Factory(
            plugin,
            viewStateConfig?.viewState?.takeIf { it.pluginId == plugin.id },
            onUxEvent,
            onPlatformEvents,
            viewStateConfig?.viewStateChange ?: {},
        ),
    )
    // Rebuilt only when the view model instance changes, so descendants always resolve the view
    // model this layout is drawing.
    val locator = remember(viewModel) { DependencyLocator(listOf(LayoutModule(viewModel))) }
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    // With no keys, one factory is kept for as long as this composable stays in the composition.
    val factory = remember { LayoutUiModelFactory() }
    // Reported once: the layout shows, or it could not be read.
    val shown = state is BaseViewState.Success<*>
    // LaunchedEffect(Unit) starts only when this branch first enters the composition, so onShown
    // fires once with whichever of Success or Error came first.
    if (shown || state is BaseViewState.Error) LaunchedEffect(Unit) { onShown(shown) }
    // Loading, Error, or a Success holding anything other than LayoutUiState draws nothing and
    // returns early.
    val uiState = (state as? BaseViewState.Success<*>)?.value as? LayoutUiState ?: return
    CompositionLocalProvider(LocalDependencyLocator provides locator, LocalThemeMode provides displayConfig.colorMode) {
        // Every UI event from the rendered model is forwarded to viewModel.setEvent.
        factory.renderModel(uiState.model, modifier, false, uiState.offerUiState, false, 0) { viewModel.setEvent(it) }
    }
}

/**
 * Makes the plugin's LayoutViewModel available to descendants that resolve it through
 * LocalDependencyLocator.
 */
private class LayoutModule(viewModel: LayoutViewModel) : Module() {
    init {
        // The lambda returns the captured instance, so every lookup gets this layout's view model.
        provideModuleScoped<LayoutViewModel> { viewModel }
    }
}
