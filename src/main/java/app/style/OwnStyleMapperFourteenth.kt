/*
 * Turns a g_2 into a nullable g_2 through StyleUtils.transformStyle, with a stateless singleton
 * extractor over w1_2.
 */
package app.style

import com.raltetia.network.model.Q_2
import com.raltetia.network.model.g_2
import com.raltetia.network.model.w1_2

internal object OwnStyleMapperFourteenth : (g_2) -> g_2? {

    private object OwnStyleExtractorFourteenth : (w1_2) -> Q_2? {
        /**
         * Hands back c() of the given w1_2 as is, null included.
         */
        override fun invoke(style: w1_2): Q_2? {
            return style.c()
        }
    }

    override fun invoke(ownStyle: g_2): g_2? =
        StyleUtils.transformStyle(ownStyle, OwnStyleExtractorFourteenth)
}
