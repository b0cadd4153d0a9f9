package com.raltetia.roktsdk

import android.content.res.Configuration
import ui.theme.ColorMode

/** The colour mode a request asks layouts for: the host's choice, else the current activity's theme. */
class DeviceConfigurationProvider(
    private val applicationStateRepository: ApplicationStateRepository,
) {
    fun getColorMode(colorMode: ColorMode?): String = when (colorMode) {
        ColorMode.LIGHT -> ColorMode.LIGHT.name
        ColorMode.DARK -> ColorMode.DARK.name
        else -> {
            // With no current activity, uiMode is 0, which does not have the night bit set, so the
            // result is LIGHT. SYSTEM and null both land here.
            val uiMode = applicationStateRepository.currentActivity.get()?.resources?.configuration?.uiMode ?: 0
            if (uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) ColorMode.DARK.name
            else ColorMode.LIGHT.name
        }
    }
}
