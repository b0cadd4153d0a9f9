package app.style

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.StatelessStylingBlock as StyleEntry

// Wraps each entry's style as the default state of a styling block
fun <T> ImmutableList<StyleEntry<T>>?.toOwnStyleList(): ImmutableList<BasicStateStylingBlock<T>>? = this?.map {
    // Each entry becomes a block whose only state is its default style; a null list yields null.
    BasicStateStylingBlock(default = it.default)
}?.toImmutableList()

// Maps the default and pressed styles; the remaining states are left unset
fun <T, R> BasicStateStylingBlock<T>.transformStyle(
    transform: (T) -> R
): BasicStateStylingBlock<R> {
    // Transform runs once on the default and once on pressed only if set, so a three-state block
    // keeps two.
    return BasicStateStylingBlock(
        default = transform(default),
        pressed = pressed?.let(transform)
    )
}
