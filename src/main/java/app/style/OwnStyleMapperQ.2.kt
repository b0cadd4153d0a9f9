package app.style

import com.raltetia.network.model.g_2
import com.raltetia.network.model.s1_2
import com.raltetia.network.model.z0_2

/**
 * Maps each state of an own style block to the part returned by c().
 */
internal object OwnStyleMapperQ: (g_2<s1_2>) -> g_2<z0_2?> {
    /**
     * Same shape as the k0_2 mappers, but c() here is a member of s1_2.
     */
    override fun invoke(ownStyle: g_2<s1_2>): g_2<z0_2?> = StyleUtils.transformStyle(
        ownStyle,
        OwnStyleMapperQSelector
    )

    private object OwnStyleMapperQSelector : (s1_2) -> z0_2? {
        // Returns only the c() part; the other parts of the style are dropped.
        override fun invoke(style: s1_2): z0_2? = style.c()
    }
}
