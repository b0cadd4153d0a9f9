package app.style

import com.raltetia.network.model.g_2
import com.raltetia.network.model.i2_2

/**
 * Maps a link style block state by state, keeping each value as it is.
 */
internal object LinkStyleMapperS: (g_2<i2_2?>) -> g_2<i2_2?> {
    /**
     * Rebuilds the block through transformStyle instead of returning the argument itself.
     */
    override fun invoke(linkStyle: g_2<i2_2?>): g_2<i2_2?> = StyleUtils.transformStyle(
        linkStyle,
        LinkStyleMapperSIdentity
    )

    private object LinkStyleMapperSIdentity : (i2_2?) -> i2_2? {
        // Null values pass through unchanged, so absent states stay absent.
        override fun invoke(textStyles: i2_2?): i2_2? = textStyles
    }
}
