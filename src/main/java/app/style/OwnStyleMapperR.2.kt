package app.style

import com.raltetia.network.model.g_2
import com.raltetia.network.model.i2_2
import com.raltetia.network.model.s1_2

/**
 * Maps each state of an own style block to the part returned by e().
 */
internal object OwnStyleMapperR: (g_2<s1_2>) -> g_2<i2_2?> {
    /**
     * Same shape as the k0_2 mappers, but e() here is a member of s1_2.
     */
    override fun invoke(ownStyle: g_2<s1_2>): g_2<i2_2?> = StyleUtils.transformStyle(
        ownStyle,
        OwnStyleMapperRSelector
    )

    private object OwnStyleMapperRSelector : (s1_2) -> i2_2? {
        // Returns only the e() part; the other parts of the style are dropped.
        override fun invoke(it: s1_2): i2_2? = it.e()
    }
}
