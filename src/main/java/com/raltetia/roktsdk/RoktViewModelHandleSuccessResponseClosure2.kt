/*
 * Turns a successful experience response into a modal launch or in-place view state when run as a
 * suspend function. With no plugins it reports a NO_WIDGET unload and a PlacementFailure to each
 * listener and stops. Otherwise each plugin allowed by the view model's pluginId has its tokens
 * recorded and is routed by display preset: modal presets emit a StartModalActivity effect, a
 * missing preset reports failure, and other presets store the plugin, its serialized response and
 * cached view state on the view model and publish a success state. If any plugin succeeded, the
 * layout cache is loaded last.
 */
package com.raltetia.roktsdk

import network.model.DisplayMode
import network.model.ExperienceResponse2
import kotlinx.coroutines.CoroutineScope

import kotlinx.serialization.encodeToString

internal class RoktViewModelHandleSuccessResponseClosure2(
    private val experience: ExperienceResponse2,
    private val viewModel: RoktViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val plugins = experience.plugins

        // Null and empty plugin lists are handled alike; the unload callback may be absent, but
        // every registered listener is notified.
        if (plugins.isNullOrEmpty()) {
            viewModel.eventsCallback?.onUnload(Rokt.UnloadReasons.NO_WIDGET)
            viewModel.roktEventListeners.forEach {
                it.onEvent(RoktEvent.PlacementFailure())
            }
            return
        }

        var isPositivePlugin = false
        // A view model made for one plugin (a Widget's or the modal activity's) shows only that
        // plugin, in place.
        val ownPlugin = viewModel.pluginId.takeIf { it.isNotEmpty() }
        // Tokens are stored for the plugin, each slot, each slot's creative and its response
        // options before display, so later platform events can find them by instance guid.
        plugins.filter { ownPlugin == null || it.plugin.id == ownPlugin }.forEach { pluginConfig ->
            viewModel.tokenMap[pluginConfig.plugin.config.instanceGuid] = pluginConfig.plugin.config.token
            pluginConfig.plugin.config.slots.forEach { pluginComponent ->
                viewModel.tokenMap[pluginComponent.instanceGuid] = pluginComponent.token
                pluginComponent.offer?.creative?.let { creative ->
                    viewModel.tokenMap[creative.instanceGuid] = creative.token
                    creative.responseOptions.values.forEach { viewModel.tokenMap[it.instanceGuid] = it.token }
                }
            }
            val preset = pluginConfig.plugin.config.displayPreset
            // Example: in a view model with a pluginId, a FullScreen preset is mapped to Embedded
            // and shown in place, while a null preset stays null and still fails; with an empty
            // pluginId the preset is used as is.
            when (if (ownPlugin != null && preset != null) DisplayMode.Embedded else preset) {
                DisplayMode.FullScreen,
                DisplayMode.BottomSheet,
                -> {
                    viewModel.setEffect {
                        // isOverlay is true only for FullScreen; BottomSheet launches the same
                        // activity without the overlay flag.
                        RoktSdkContract.Effect.StartModalActivity(
                            activity = viewModel.applicationStateRepository.currentActivity,
                            partnerDataInfo = viewModel.partnerInfo.copy(
                                isOverlay = pluginConfig.plugin.config.displayPreset == DisplayMode.FullScreen,
                            ),
                            pluginId = pluginConfig.plugin.id,
                        )
                    }
                    isPositivePlugin = true
                }

                // This branch does not set isPositivePlugin, so when it is the only plugin the
                // cache is never loaded.
                null -> viewModel.handleResponseFailure(Rokt.UnloadReasons.UNKNOWN)

                else -> {
                    viewModel.plugin = pluginConfig.plugin
                    viewModel.experienceResponse =
                        if (plugins.size > 1) {
                            // With several plugins the stored JSON keeps only those whose id
                            // equals this plugin's; for example, three plugins with one matching
                            // give a one-plugin response.
                            val filteredPlugins = plugins.filter {
                                it.plugin.id == viewModel.plugin.id
                            }
                            viewModel.json.encodeToString<ExperienceResponse2>(
                                experience.copy(
                                    plugins = filteredPlugins,
                                ),
                            )
                        } else {
                            viewModel.json.encodeToString<ExperienceResponse2>(experience)
                        }

                    // pluginViewState is read just below, so it must be set before the success
                    // state is built.
                    viewModel.pluginViewState =
                        viewModel.roktLayoutRepository.cacheExperience(
                            experienceViewName = viewModel.partnerInfo.viewName,
                            attributes = viewModel.partnerInfo.attributes,
                            cacheConfig = viewModel.partnerInfo.partnerCacheConfig,
                            fileName = viewModel.plugin.id,
                        )

                    viewModel.setSuccessState(
                        RoktSdkContract.SdkViewState(
                            experienceResponse = viewModel.experienceResponse,
                            viewState = viewModel.pluginViewState?.toRoktViewState(),
                        ),
                    )
                    isPositivePlugin = true
                }
            }
        }

        // Runs once after the loop, however many plugins succeeded.
        if (isPositivePlugin) {
            viewModel.roktLayoutRepository.loadFromCache(
                experienceViewName = viewModel.partnerInfo.viewName,
                experienceAttributes = viewModel.partnerInfo.attributes,
                experienceCacheConfig = viewModel.partnerInfo.partnerCacheConfig,
            )
        }
    }
}
