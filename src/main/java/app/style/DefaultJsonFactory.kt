package app.style

import Zh.b_2
import Zh.e_2
import Zh.u_2

/**
 * Each call builds a fresh instance rather than caching one shared value.
 */
internal object DefaultJsonFactory : () -> b_2 {
    override fun invoke(): b_2 {
        // Builds the instance from the library defaults, enabling the single boolean builder option
        return u_2.b(null, { builder: e_2 -> builder.h(true) }, 1, null)
    }
}
