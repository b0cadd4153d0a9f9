/*
 * Turns the remote config flow into an InitModel: it caches session values, downloads fonts not
 * already known locally and reports fetch failures as diagnostics.
 */
package com.raltetia.roktsdk

import com.raltetia.core.models.InitState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import app.diagnostics.DiagnosticType
import app.domain.model.InitModel
import app.config.LocalCache
import app.domain.ApiService
import app.domain.ConfigStore

internal class InitRequestHandler(
    private val roktInitRepository: ConfigStore,
    private val diagnosticRepository: ApiService,
    private val fontManager: FontManager,
    private val roktSdkConfig: LocalCache
) {
    suspend fun init(
        fontPostScriptNames: Set<String>,
        fontFilePathMap: Map<String, String>
    ): Flow<InitModel> {
        // When the config fetch fails, catch marks init as failed and sends the stack trace. It
        // emits nothing, so the returned flow completes without an InitModel.
        return roktInitRepository.getConfig().catch { exception ->
            roktSdkConfig.initState = InitState.INIT_FAILED
            diagnosticRepository.sendEvent(DiagnosticType.INIT, exception.stackTraceToString())
        }.map { initDto ->
            roktSdkConfig.initState = InitState.INITIALZED
            roktSdkConfig.accountId = initDto.accountId
            roktSdkConfig.sessionToken = initDto.sessionToken
            initDto.retryCount?.let {
                roktSdkConfig.retryCount = it.toInt()
            }
            // Fonts that are already known locally are skipped
            val fontsToDownload = fontPostScriptNames + fontFilePathMap.keys
            val filteredFonts =
                initDto.fonts?.filterNot { fontsToDownload.contains(it.postScriptName) }

            // Stays null when the config has no font list; otherwise it holds the font manager's
            // download result.
            val initFontResponse = filteredFonts?.let { fontManager.downloadFonts(it) }

            fontManager.setUpRoktIcons() // For Rokt Icon Font

            // Config settings are merged into the cached map, replacing values under the same
            // keys.
            roktSdkConfig.settings.putAll(initDto.settings)

            InitModel(
                fontMap = fontFilePathMap,
                initFontResponse = initFontResponse
            )
        }
    }
}
