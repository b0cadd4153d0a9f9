/*
 * Builds the pager sizing, page-count label and side padding used by a carousel. The page size and
 * label both divide by the number of items shown at once, so that value must be positive. The
 * padding helper turns a per-index list of fixed or percentage entries into equal start and end
 * padding.
 */
package app.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PageSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.modifier.DistributionItemWrapper
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import kotlinx.collections.immutable.ImmutableList
import kotlin.math.ceil

/**
 * Each page takes an equal integer share of the space, e.g. 1000 px over 3 items gives 333 px per
 * page. The page spacing is not subtracted.
 */
internal fun buildCarouselPager(viewableItems: Int): PageSize = object : PageSize {
    override fun Density.calculateMainAxisPageSize(
        availableSpace: Int,
        pageSpacing: Int,
    ): Int = availableSpace / viewableItems
}

/**
 * Pages are counted in groups of viewableItems. For example, currentOfferIndex 4, lastOfferIndex 7
 * and viewableItems 3 give ceil(5/3)=2 and ceil(8/3)=3, so the label reads "Page 2 of 3".
 */
@Suppress("MagicNumber")
internal fun buildPageLabel(state: OfferUiState): String = String.format(
    "Page %d of %d",
    ceil((state.currentOfferIndex + 1).toDouble() / state.viewableItems).toInt(),
    ceil((state.lastOfferIndex + 1).toDouble() / state.viewableItems).toInt(),
)

@Composable
internal fun getPeekThroughDimension(
    index: Int,
    pagerWidth: Int,
    peekThroughDimensions: ImmutableList<DistributionItemWrapper>,
    size: Int,
): PaddingValues {
    val density = LocalDensity.current
    return remember(index, pagerWidth, size, density) {
    if (peekThroughDimensions.isEmpty()) {
        PaddingValues(0.dp)
    } else {
        // An index past the end reuses the last entry, e.g. index 5 with three entries reads entry
        // 2. An empty list already returned zero padding above.
        val boundedIndex = index.coerceAtMost(peekThroughDimensions.size - 1)
        // Percentage values are read as 0 to 100 of the pager width, e.g. 10 on 400 px gives 40 px.
        val peekThroughDimension = when (val dimension = peekThroughDimensions[boundedIndex]) {
            is DistributionItemWrapper.Fixed -> dimension.value.dp
            // The pager width is in px.
            is DistributionItemWrapper.Percentage -> with(density) { (pagerWidth * (dimension.value / 100)).toDp() }
        }
        PaddingValues(start = peekThroughDimension, end = peekThroughDimension)
    }
}
}
