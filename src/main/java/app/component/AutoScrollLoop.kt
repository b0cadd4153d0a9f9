package app.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import app.modifier.ComponentModel
import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun startAutoScrollLoop(
    initialPage: Int,
    pagerState: PagerState,
    onEvent: (LayoutEvent) -> Unit,
    imageState: ComponentModel.ImageState
) {
    // The custom state holds the 1-based number of the shown page
    onEvent(LayoutEvent.SetCustomState(imageState.customStateKey, initialPage + 1))
    delay(imageState.duration)

    // Auto-scroll to next page after delay (loop back to the first page)
    while (true) {
        // Loops until the calling coroutine is cancelled, which can happen at each delay.
        val currentPage = pagerState.currentPage
        // Wraps to page 0 after the last page, e.g. with 3 pages: 0, 1, 2, 0.
        val nextPage =
            if (currentPage == pagerState.pageCount - 1) 0 else currentPage + 1

        // Jumps straight to the page without animation.
        pagerState.scrollToPage(nextPage)
        // Kept 1-based to match the first value sent before the loop.
        onEvent(LayoutEvent.SetCustomState(imageState.customStateKey, nextPage + 1))
        delay(imageState.duration)
    }
}
