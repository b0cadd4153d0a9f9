/*
 * Unlike the other mappers, this one hands StyleUtils.transformStyle the OverlayFlexExtractor
 * object itself instead of a lambda.
 */
package app.style

import com.raltetia.network.model.g_2

internal object IdentityStyleMapper : (g_2) -> g_2? {
    override fun invoke(ownStyle: g_2): g_2? =
        StyleUtils.transformStyle(ownStyle, OverlayFlexExtractor)
}
