/*
 * Composable entry point that shows a Rokt experience only if the SDK was already initialised when
 * it first composed. It wraps the caller's lambdas in remembered callback and listener objects
 * and, when no plugin id is given, registers them with the ApplicationStateRepository. It then
 * builds a RoktSdkComponent keyed on the execute and plugin ids, which supplies the factory for a
 * RoktViewModel. The view model's effects are handled in a LaunchedEffect, and its view state
 * drives UnifiedLayout. The shared closeLayout flag is handed to the effect handler, and once it
 * is true the layout stops rendering.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.raltetia.core.composablescoped.ComposableScoped
import com.raltetia.core.ui.BaseViewState
import com.raltetia.roktsdk.ApplicationStateRepository
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktEvent
import com.raltetia.roktsdk.RoktEventListener
import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.RoktViewModel
import com.raltetia.roktsdk.transformColorMode
import com.raltetia.roktsdk.di.RoktSdkComponent
import com.raltetia.roktsdk.di.application.ApplicationComponent
import com.raltetia.roktux.DisplayConfig
import com.raltetia.roktux.UnifiedLayout
import com.raltetia.roktux.ViewStateConfig

import launcher.rememberActivityLauncher

import java.lang.ref.WeakReference

import app.config.ColorModeConfig
import app.config.PartnerCacheConfig

@Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod")
@Composable
fun RoktScreen(
    modifier: Modifier = Modifier,
    sdkTriggered: Boolean = true,
    viewName: String = "defaultView",
    executeId: String? = "",
    pluginId: String? = null,
    attributes: Map<String, String>? = null,
    location: String? = null,
    is2Step: Boolean = false,
    fulfillmentAttributes: Map<String, String>? = null,
    timeStampedViewName: String? = null,
    partnerAppConfigMode: ColorModeConfig? = null,
    partnerCacheConfig: PartnerCacheConfig? = null,
    onLoad: () -> Unit = {},
    onShouldShowLoadingIndicator: () -> Unit = {},
    onShouldHideLoadingIndicator: () -> Unit = {},
    onUnload: (Rokt.UnloadReasons) -> Unit = RoktScreenRoktScreenClosure4,
    onEventHandler: (Rokt.RoktEventType) -> Unit = RoktScreenRoktScreenClosure5,
    onEvent: (RoktEvent) -> Unit = RoktScreenRoktScreenClosure6,
) {
    // The check is remembered, so it is taken once per entry into composition; if the SDK is
    // initialised later, this screen renders nothing until it leaves and re-enters composition.
    val shouldLoad = remember { Rokt.roktImplementation.isSdkInitialised }
    if (shouldLoad) {
        // Remembered without keys, so these objects capture the lambdas passed on the first
        // composition; lambdas passed in later recompositions are not the ones invoked.
        val roktCallback: Rokt.RoktCallback =
            remember {
                object : Rokt.RoktCallback {
                    override fun onLoad() {
                        onLoad()
                    }

                    override fun onUnload(reason: Rokt.UnloadReasons) {
                        onUnload(reason)
                    }

                    override fun onShouldShowLoadingIndicator() {
                        onShouldShowLoadingIndicator()
                    }

                    override fun onShouldHideLoadingIndicator() {
                        onShouldHideLoadingIndicator()
                    }
                }
            }
        val roktEventListener: RoktEventListener =
            remember {
                object : RoktEventListener {
                    override fun onEvent(event: RoktEvent) {
                        onEvent(event)
                    }
                }
            }
        val roktEventCallback: Rokt.RoktEventCallback =
            remember {
                object : Rokt.RoktEventCallback {
                    override fun onEvent(
                        eventType: Rokt.RoktEventType,
                        roktEventHandler: Rokt.RoktEventHandler,
                    ) {
                        // Only the event type is forwarded; the handler argument is dropped.
                        onEventHandler(eventType)
                    }
                }
            }
        // Starts false on each entry into composition and is never reset here; once set, the
        // layout stays hidden for this composition.
        val closeLayout = remember { mutableStateOf(false) }
        // The key is a string concatenation in which a null id contributes the text "null". For
        // example, executeId "" with pluginId null gives the key "null". The block reruns, and
        // registers again, whenever that string changes.
        val sdkComponent =
            remember(executeId + pluginId) {
                // Without a plugin id, the callbacks are registered with the application state for this view
                if (pluginId == null) {
                    // The repository receives only a weak reference, so the callback stays
                    // reachable only while this remembered object is held by the composition.
                    Rokt.roktImplementation.appComponent
                        .get(ApplicationStateRepository::class.java)
                        .addExecuteStateBag(
                            executeId.orEmpty(),
                            viewName,
                            attributes.orEmpty(),
                            WeakReference(roktCallback),
                            viewForeground = null,
                            roktEventCallback = roktEventCallback,
                        )
                    // Listeners are keyed by the view name (with its time stamp, if any), so two
                    // screens with the same key share one entry.
                    Rokt.roktImplementation.appComponent
                        .get(ApplicationStateRepository::class.java)
                        .addEventListener(
                            timeStampedViewName = timeStampedViewName ?: viewName,
                            listener = roktEventListener,
                        )
                }
                val appComponent: ApplicationComponent = Rokt.roktImplementation.appComponent
                // Each branch builds its own component, and the attributes are copied into a new
                // mutable map; a null plugin id becomes an empty string.
                RoktSdkComponent(
                    appComponent,
                    pluginId.orEmpty(),
                    PartnerDataInfo(
                        executeId.orEmpty(),
                        viewName,
                        attributes?.toMutableMap(),
                        partnerAppConfigMode = partnerAppConfigMode,
                        partnerCacheConfig = partnerCacheConfig,
                    ),
                )
            }
        ComposableScoped(pluginId) {
            // viewModel() needs a store owner, so without one nothing is shown.
            if (LocalViewModelStoreOwner.current != null) {
                // Without an explicit key, the store owner keeps one instance of this class. A
                // factory from a component rebuilt after a key change is not used if an instance
                // already exists.
                val roktViewModel: RoktViewModel =
                    viewModel(factory = sdkComponent.get(RoktViewModel.RoktViewModelFactory::class.java))
                val activityLauncher = rememberActivityLauncher()

                if (sdkTriggered) {
                    // Keyed on Unit, so the load runs once per entry into composition and is
                    // skipped entirely when sdkTriggered is false.
                    LaunchedEffect(Unit, RoktScreenRoktScreenClosure7x1(roktViewModel, pluginId))
                }

                val context = LocalContext.current
                // Restarts whenever the effect object of the view model changes. closeLayout is
                // passed along so the handler can hide the layout.
                LaunchedEffect(
                    roktViewModel.effect,
                    RoktScreenRoktScreenClosure7x2(roktViewModel, context, activityLauncher, closeLayout),
                )

                // Collection pauses while the lifecycle is below STARTED, so state emitted in the
                // background shows up only on return.
                val composeViewState by roktViewModel.viewState.collectAsStateWithLifecycle()
                val viewState = composeViewState
                // Loading, error and any other state render nothing, as does a closed layout.
                if (viewState is BaseViewState.Success<*> && !closeLayout.value) {
                    // The cast is unchecked against the generic Success, so data of any other type
                    // throws ClassCastException here.
                    val content = viewState.data as RoktSdkContract.SdkViewState
                    val roktResponse = content.experienceResponse
                    UnifiedLayout(
                        experienceResponse = roktResponse,
                        initialLocation = location.orEmpty(),
                        modifier = modifier,
                        displayConfig =
                            DisplayConfig
                                .newBuilder()
                                .setColorMode(
                                    transformColorMode(partnerAppConfigMode?.colorMode),
                                ).setViewStateConfig(
                                    ViewStateConfig(
                                        viewState = content.viewState,
                                        viewStateChange = RoktScreenRoktScreenClosure7x3(roktViewModel),
                                    ),
                                ).build(),
                        onLayoutDismissed = RoktScreenRoktScreenClosure7x4(roktViewModel),
                        onPlacementInteractive = RoktScreenRoktScreenClosure7x5(roktViewModel),
                    )
                }
            }
        }
    }
}
