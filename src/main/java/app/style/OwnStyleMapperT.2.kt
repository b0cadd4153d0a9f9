package app.style

import com.raltetia.network.model.Q1_2
import com.raltetia.network.model.g_2
import com.raltetia.network.model.s1_2

/**
 * Maps each state of an own style block to the part returned by d().
 */
internal object OwnStyleMapperT : (g_2<s1_2>) -> g_2<Q1_2?> {
    /**
     * Each state is passed through the selector; a state holding a null part stays null.
     */
    override fun invoke(ownStyle: g_2<s1_2>): g_2<Q1_2?> = StyleUtils.transformStyle(
        ownStyle,
        OwnStyleMapperTSelector
    )

    private object OwnStyleMapperTSelector : (s1_2) -> Q1_2? {
        // Returns only the d() part; the other parts of the style are dropped.
        override fun invoke(style: s1_2): Q1_2? = style.d()
    }
}
