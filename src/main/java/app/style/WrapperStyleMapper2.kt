/*
 * Passes a wrapper style to StyleUtils.transformStyle with WrapperStyleSelector.select as the
 * lambda, and the result can be null.
 */
package app.style

import com.raltetia.network.model.g_2

internal object WrapperStyleMapper2 : (g_2) -> g_2? {
    override fun invoke(wrapperStyle: g_2): g_2? =
        StyleUtils.transformStyle(wrapperStyle) { style ->
            WrapperStyleSelector.select(style)
        }
}
