package app.style

import com.raltetia.network.model.g_2
import com.raltetia.network.model.o0_2
import com.raltetia.network.model.s1_2

/**
 * Maps each state of an own style block to the part returned by b().
 */
internal object OwnStyleMapperU : (g_2<s1_2>) -> g_2<o0_2?> {
    /**
     * Each state is passed through the selector; a state holding a null part stays null.
     */
    override fun invoke(ownStyle: g_2<s1_2>): g_2<o0_2?> = StyleUtils.transformStyle(
        ownStyle,
        OwnStyleMapperUSelector
    )

    private object OwnStyleMapperUSelector : (s1_2) -> o0_2? {
        // Returns only the b() part; the other parts of the style are dropped.
        override fun invoke(style: s1_2): o0_2? = style.b()
    }
}
