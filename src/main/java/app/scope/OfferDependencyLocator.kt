/*
 * Builds a child component for each offer, whose only module binds MarketingVariantFactory. The
 * factory is built once per module, so once per offer. LayoutViewModel must come from the parent
 * chain.
 */
package app.scope

import app.lookup.DependencyLocator
import app.lookup.Module
import app.variants.MarketingVariantViewModel.MarketingVariantFactory
import com.raltetia.roktux.viewmodel.layout.LayoutViewModel

/** The component of one offer: its view model factory, over the layout's component. */
class OfferDependencyLocator(
    parent: DependencyLocator,
    offerIndex: Int,
    customState: Map<String, Int>,
) : DependencyLocator(listOf(OfferModule(offerIndex, customState)), listOf(parent))

private class OfferModule(offerIndex: Int, customState: Map<String, Int>) : Module() {
    init {
        provideModuleScoped<MarketingVariantFactory> {
            val layout = get<LayoutViewModel>()
            // The offer model is passed as a lambda and read again on each call, while the
            // creative copy is read once, when the factory is built.
            MarketingVariantFactory(offerIndex, { layout.offerModel(offerIndex) }, layout.creativeCopy(offerIndex), customState)
        }
    }
}
