/*
 * Registers a navigation destination that lays out one page of offers in a column. An instance is
 * passed to a navigation graph builder as a function. Its invoke registers a composable route
 * typed by ConnectivityChecker, reads the start offer index from the back stack entry and renders
 * offerCount group items. Each item gets a copy of the offer state that points at its own offer.
 */
package app.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.raltetia.roktux.viewmodel.layout.OfferUiState
import app.modifier.ComponentModel

internal class NavHostBuilder(
    private val offerCount: Int,
    private val component: GroupedDistributionComponent,
    private val modifier: Modifier,
    private val inEditMode: Boolean,
    private val offerState: OfferUiState,
    private val parentEventReporting: Boolean,
    private val parentIndex: Int,
    private val onEventSent: (OnRoktInternalEvent) -> Unit

) : Function1<NavGraphBuilder, Unit> {
    override fun invoke(builder: NavGraphBuilder) {
        // toRoute decodes the ConnectivityChecker arguments from the back stack entry each time
        // this destination is composed.
        builder.composable<ConnectivityChecker> { navBackStackEntry ->
            val args = navBackStackEntry.toRoute<ConnectivityChecker>()
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                (0 until offerCount).forEach { index ->
                    with(component) {
                        // The column uses a plain Modifier, while the constructor modifier goes to
                        // each item. For example, startOfferIndex 3 and offerCount 2 give the
                        // items currentOfferIndex 3 and 4, both with viewableItems 2.
                        layoutModelFactory.renderModel(
                            model = ComponentModel.GroupItemModel(),
                            modifier = modifier,
                            inEditMode = inEditMode,
                            offerState = offerState.copy(
                                currentOfferIndex = args.startOfferIndex + index,
                                viewableItems = offerCount
                            ),
                            parentEventReporting = parentEventReporting,
                            parentIndex = parentIndex,
                            onEventSent = {
                                onEventSent(it)
                            }
                        )
                    }
                }
            }
        }
    }
}
