/*
 * Compose entry point that turns a partner's optional RoktConfig into internal color-mode and
 * cache settings and passes them, with the caller's placement parameters and callbacks unchanged,
 * to RoktScreen. It also creates a time-based execution id, and both derived settings are computed
 * once on first composition.
 */
package com.raltetia.roktsdk

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import com.raltetia.roktsdk.ui.RoktScreen
import ui.theme.ColorMode
import app.config.ColorModeConfig
import app.config.PartnerCacheConfig

@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
public fun RoktLayout(
    sdkTriggered: Boolean,
    viewName: String,
    modifier: Modifier = Modifier,
    attributes: Map<String, String>? = null,
    location: String? = null,
    is2Step: Boolean = false,
    fulfillmentAttributes: Map<String, String>? = null,
    config: RoktConfig? = null,
    onLoad: () -> Unit = {},
    onShouldShowLoadingIndicator: () -> Unit = {},
    onShouldHideLoadingIndicator: () -> Unit = {},
    onUnload: (Rokt.UnloadReasons) -> Unit = {},
    onEventHandler: (Rokt.RoktEventType) -> Unit = {},
    onEvent: (RoktEvent) -> Unit = {},
) {
    // rememberSaveable keeps the same id across recomposition and saved-state restoration such as
    // rotation, so RoktScreen sees one execution id for this placement; the value is the epoch
    // milliseconds as a decimal string.
    val executeId = rememberSaveable { mutableStateOf(System.currentTimeMillis().toString()) }
    // remember has no keys, so a config supplied or changed after the first composition is not
    // picked up; a null config yields null.
    val colorModeConfig = remember {
        config?.let {
            ColorModeConfig(
                colorMode =
                    when (it.colorMode) {
                        RoktConfig.ColorMode.LIGHT -> ColorMode.LIGHT
                        RoktConfig.ColorMode.DARK -> ColorMode.DARK
                        else -> ColorMode.SYSTEM
                    },
                edgeToEdgeDisplay = it.edgeToEdgeDisplay,
            )
        }
    }
    val partnerCacheConfig: PartnerCacheConfig? =
        remember {
            // Null when either config or its cacheConfig is null.
            config?.cacheConfig?.let { cacheConfig ->
                cacheConfig.toPartnerCacheConfig()
            }
        }

    RoktScreen(
        modifier = modifier,
        sdkTriggered = sdkTriggered,
        viewName = viewName,
        executeId = executeId.value,
        attributes = attributes,
        location = location,
        is2Step = is2Step,
        fulfillmentAttributes = fulfillmentAttributes,
        partnerAppConfigMode = colorModeConfig,
        partnerCacheConfig = partnerCacheConfig,
        onLoad = onLoad,
        onShouldShowLoadingIndicator = onShouldShowLoadingIndicator,
        onShouldHideLoadingIndicator = onShouldHideLoadingIndicator,
        onUnload = onUnload,
        onEventHandler = onEventHandler,
        onEvent = onEvent,
    )
}
