package app.component

import app.modifier.ComponentModel

// Drops the index, keeping the image and its URL
internal class EntryToPairMapper :
    Function1<Triple<Int, ComponentModel.Image, String>, Pair<ComponentModel.Image, String>> {
    /**
     * The index is dropped, so any ordering must happen before this mapping.
     */
    override fun invoke(selected: Triple<Int, ComponentModel.Image, String>): Pair<ComponentModel.Image, String> {
        return Pair(
            selected.second,
            selected.third
        )
    }
}
