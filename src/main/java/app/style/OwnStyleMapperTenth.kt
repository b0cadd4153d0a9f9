/*
 * Turns a g_2 into a nullable g_2 through StyleUtils.transformStyle, with a stateless singleton
 * extractor over N_2.
 */
package app.style

import com.raltetia.network.model.N_2
import com.raltetia.network.model.f_2
import com.raltetia.network.model.g_2

internal object OwnStyleMapperTenth : (g_2) -> g_2? {

    private object OwnStyleExtractorTenth :
        (N_2) -> f_2? {
        /**
         * Hands back a() of the N_2 as is, null included.
         */
        override fun invoke(style: N_2): f_2? = style.a()
    }

    override fun invoke(ownStyle: g_2): g_2? =
        StyleUtils.transformStyle(ownStyle, OwnStyleExtractorTenth)
}
