/*
 * Collects display settings into a DisplayConfig through a builder. Callers get a Builder from
 * newBuilder(), chain setters that each update it and return the same builder, then call build().
 * build() passes every builder field into the private constructor, and each call creates a new
 * instance.
 */
package com.raltetia.roktux

import imagehandling.DefaultImageHandlingStrategy
import imagehandling.ImageHandlingStrategy

/**
 * The constructor is private, so instances come only from Builder.build(); xmlFontFamilyMap is
 * also private, with no getter shown.
 */
class DisplayConfig private constructor(
    private val xmlFontFamilyMap: Map<Int, Int>?,
    val composeFontMap: Map<String, Int>?,
    val imageHandlingStrategy: ImageHandlingStrategy,
    val colorMode: ThemeMode,
    val viewStateConfig: ViewStateConfig?,
    val handleUrlByApp: Boolean,
    val edgeToEdgeDisplay: Boolean
) {
    companion object BuilderFactory {
        fun newBuilder(): Builder {
            return Builder()
        }
    }


    /**
     * Defaults are no font maps, no view state config, DefaultImageHandlingStrategy,
     * ThemeMode.SYSTEM, and both URL handling and edge-to-edge switched on. Fields without a
     * setter change only through the constructor or copy().
     */
    data class Builder(
        private var xmlFontFamilyMap: Map<Int, Int>? = null,
        private var composeFontMap: Map<String, Int>? = null,
        private var imageHandlingStrategy: ImageHandlingStrategy = DefaultImageHandlingStrategy(),
        private var colorMode: ThemeMode = ThemeMode.SYSTEM,
        private var handleUrlByApp: Boolean = true,
        private var viewStateConfig: ViewStateConfig? = null,
        private var edgeToEdgeDisplay: Boolean = true,
    ) {
        fun build(): DisplayConfig = DisplayConfig(
            xmlFontFamilyMap = xmlFontFamilyMap,
            composeFontMap = composeFontMap,
            imageHandlingStrategy = imageHandlingStrategy,
            colorMode = colorMode,
            handleUrlByApp = handleUrlByApp,
            viewStateConfig = viewStateConfig,
            edgeToEdgeDisplay = edgeToEdgeDisplay
        )

        fun setColorMode(colorMode: ThemeMode) =
            apply { this.colorMode = colorMode }

        fun setComposeFontMap(composeFontMap: Map<String, Int>?) =
            apply { this.composeFontMap = composeFontMap }

        fun setEdgeToEdgeDisplay(edgeToEdgeDisplay: Boolean) =
            apply { this.edgeToEdgeDisplay = edgeToEdgeDisplay }

        /**
         * Takes a non-null config, so this setter cannot clear it back to null once set.
         */
        fun setViewStateConfig(viewStateConfig: ViewStateConfig) =
            apply { this.viewStateConfig = viewStateConfig }
    }
}
