/*
 * Wraps reading StaticIconStyles.background as a function object, so it can be passed where a
 * selector lambda is expected.
 */
package app.style

import com.raltetia.network.model.BackgroundStyle
import com.raltetia.network.model.StaticIconStyles

internal object OwnStyleNestedExtractorA : (StaticIconStyles) -> BackgroundStyle? {
    fun extractStyle(style: StaticIconStyles): BackgroundStyle? = style.background

    override fun invoke(style: StaticIconStyles): BackgroundStyle? = extractStyle(style)
}
