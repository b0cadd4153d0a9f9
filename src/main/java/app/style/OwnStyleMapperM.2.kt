package app.style

import com.raltetia.network.model.Q1_2
import com.raltetia.network.model.g_2
import com.raltetia.network.model.k0_2

/**
 * Maps each state of an own style block to the part returned by e().
 */
internal object OwnStyleMapperM : (g_2<k0_2>) -> g_2<Q1_2?> {
    /**
     * Each state is passed through the selector; a state holding a null part stays null.
     */
    override fun invoke(ownStyle: g_2<k0_2>): g_2<Q1_2?> = StyleUtils.transformStyle(
        ownStyle,
        OwnStyleMapperMSelector
    )

    private object OwnStyleMapperMSelector : (k0_2) -> Q1_2? {
        // Returns only the e() part; the other parts of the style are dropped.
        override fun invoke(style: k0_2): Q1_2? = style.e()
    }
}
