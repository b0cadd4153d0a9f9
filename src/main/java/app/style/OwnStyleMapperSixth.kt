/*
 * Turns a g_2 into a nullable g_2 through StyleUtils.transformStyle, with a stateless singleton
 * extractor over N_2.
 */
package app.style

import com.raltetia.network.model.N_2
import com.raltetia.network.model.g_2
import com.raltetia.network.model.z0_2

internal object OwnStyleMapperSixth : (g_2) -> g_2? {

    private object OwnStyleExtractorSixth : (N_2) -> z0_2? {
        /**
         * Hands back e() of the given N_2 as is, null included.
         */
        override fun invoke(style: N_2): z0_2? {
            return style.e()
        }
    }

    override fun invoke(ownStyle: g_2): g_2? =
        StyleUtils.transformStyle(ownStyle, OwnStyleExtractorSixth)
}
