/*
 * Passes a style to StyleUtils.transformStyle with ButtonStyleSelector.select as the lambda, and
 * the result can be null.
 */
package app.style

import com.raltetia.network.model.g_2

internal object ButtonStyleMapper : (g_2) -> g_2? {
    override fun invoke(ownStyle: g_2): g_2? =
        StyleUtils.transformStyle(ownStyle) { style ->
            ButtonStyleSelector.select(style)
        }
}
