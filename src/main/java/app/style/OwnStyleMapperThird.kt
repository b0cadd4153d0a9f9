/*
 * Turns a g_2 into a nullable g_2 through StyleUtils.transformStyle, with a stateless singleton
 * extractor over F_2.
 */
package app.style

import com.raltetia.network.model.F_2
import com.raltetia.network.model.f_2
import com.raltetia.network.model.g_2

internal object OwnStyleMapperThird : (g_2) -> g_2? {

    private object OwnStyleExtractorThird :
        (F_2) -> f_2? {
        /**
         * Hands back a() of the F_2 as is, null included.
         */
        override fun invoke(style: F_2): f_2? = style.a()
    }

    override fun invoke(ownStyle: g_2): g_2? =
        StyleUtils.transformStyle(ownStyle, OwnStyleExtractorThird)
}
