package app.style

import com.raltetia.network.model.DimensionStylingProperties
import com.raltetia.network.model.GroupedStyles

// Picks the dimension part out of a grouped distribution style.
internal val GroupedStyleDExtractor: (GroupedStyles) -> DimensionStylingProperties? = { style -> style.dimension }
