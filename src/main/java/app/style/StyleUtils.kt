package app.style

import Jh.a_2
import Jh.c_2
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.StyleEntry

// Wraps each entry's style as the default state of a styling block
fun c_2<StyleEntry>?.toOwnStyleList(): c_2<BasicStateStylingBlock<Any>>? = this?.map {
    // Each entry becomes a block whose only state is its default style; a null list yields null.
    BasicStateStylingBlock(defaultValue = it.style)
}?.let { a_2.f(it) }

// Maps the default and pressed styles; the remaining states are left unset
fun <T, R> BasicStateStylingBlock<T>.transformStyle(
    transform: (T) -> R
): BasicStateStylingBlock<R> {
    // Transform runs once on the default and once on pressed only if set, so a three-state block
    // keeps two.
    return BasicStateStylingBlock(
        defaultValue = transform(defaultValue),
        pressed = pressed?.let(transform)
    )
}
