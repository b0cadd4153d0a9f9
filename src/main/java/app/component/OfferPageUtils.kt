/*
 * Offer paging helpers that build a page label from the offer state and remember how many items
 * are visible at once.
 */
@file:JvmName("OfferPageUtils")

package app.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.remember
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import kotlinx.collections.immutable.ImmutableList
import kotlin.math.ceil

fun pageLabel(offerState: OfferUiState): String = offerState.formatPageLabel()

private fun OfferUiState.formatPageLabel(): String {
    // Pages are numbered from 1. With viewableItems 2, offer index 2 gives ceil(3/2)=2 and
    // lastOfferIndex 4 gives ceil(5/2)=3, so the label is "Page 2 of 3".
    val page = ceil((currentOfferIndex + 1).toDouble() / viewableItems.toDouble()).toInt()
    val lastPage = ceil(
        (lastOfferIndex + 1).toDouble() / viewableItems.toDouble()
    ).toInt()
    return String.format("Page %d of %d", page, lastPage)
}

@NonRestartableComposable
@Composable
fun viewableItemCount(
    index: Int,
    viewableItemsList: ImmutableList<Int>,
    lastOfferIndex: Int
): Int = remember(index, viewableItemsList, lastOfferIndex) {
    // An empty list yields 1. An index past the end reuses the last entry, which is clamped to
    // 1..lastOfferIndex+1, so list [2,3] with index 5 and lastOfferIndex 1 gives 2.
    if (viewableItemsList.isNotEmpty()) {
        index.coerceAtMost(viewableItemsList.size - 1)
            .let { viewableItemsList[it] }
            .coerceIn(1, lastOfferIndex + 1)
    } else 1
}
