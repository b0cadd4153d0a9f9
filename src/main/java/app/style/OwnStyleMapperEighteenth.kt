/*
 * Turns a g_2 into a nullable g_2 through StyleUtils.transformStyle, with a stateless singleton
 * extractor over w1_2.
 */
package app.style

import com.raltetia.network.model.g_2
import com.raltetia.network.model.n_2
import com.raltetia.network.model.w1_2

internal object OwnStyleMapperEighteenth : (g_2) -> g_2? {

    private object OwnStyleExtractorEighteenth : (w1_2) -> n_2? {
        /**
         * Hands back b() of the given w1_2 as is, null included.
         */
        override fun invoke(style: w1_2): n_2? {
            return style.b()
        }
    }

    override fun invoke(ownStyle: g_2): g_2? =
        StyleUtils.transformStyle(ownStyle, OwnStyleExtractorEighteenth)
}
