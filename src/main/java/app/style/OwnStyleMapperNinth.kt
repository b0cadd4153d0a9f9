/*
 * Turns a g_2 into a nullable g_2 through StyleUtils.transformStyle, with a stateless singleton
 * extractor over N_2.
 */
package app.style

import com.raltetia.network.model.N_2
import com.raltetia.network.model.g_2
import com.raltetia.network.model.o0_2

internal object OwnStyleMapperNinth : (g_2) -> g_2? {

    private object OwnStyleExtractorNinth :
        (N_2) -> o0_2? {
        /**
         * Hands back d() of the N_2 as is, null included.
         */
        override fun invoke(style: N_2): o0_2? = style.d()
    }

    override fun invoke(ownStyle: g_2): g_2? =
        StyleUtils.transformStyle(ownStyle, OwnStyleExtractorNinth)
}
