/*
 * Converts each LayoutNode variant into a ComponentModel. Each function copies the node's own
 * style elements into an immutable list and hands that list to the shared style helpers. It also
 * wraps any conditional transitions with mapped predicates and the transition duration. Text
 * variants resolve their value through a caller-supplied bindData function, data icons and images
 * look their content up in StackedItems by module, index and key, and static variants read content
 * straight from the node. The functions share no state and can be called in any order.
 */
package app.style

import app.modifier.ConditionalTransitionModifier
import app.modifier.CatalogAction
import app.modifier.ComponentModel
import app.modifier.ConditionalTransitionTextStyling
import app.modifier.IconData
import app.modifier.ImageData
import app.modifier.StackedItems
import app.modifier.getCollectionValue
import com.raltetia.modelmapper.data.BindData
import com.raltetia.network.model.LayoutNode
import kotlinx.collections.immutable.toImmutableList

/**
 * Top-level mapper functions that convert network model (LayoutNode) instances
 * into UI component models. Each function extracts styles, text/image sources,
 * and conditional transitions from its corresponding LayoutNode variant.
 */

fun toTextComponent(
    basicTextModel: LayoutNode.BasicText,
    bindData: (String?) -> BindData
): ComponentModel.TextComponent {
    // Null when the node has no styles, elements or own list. The null list is still passed as
    // receiver to the style helpers below, so every style field is derived from this one snapshot.
    val ownRef = basicTextModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }
    // One conditionalTransitions object feeds two outputs. Spacing, dimension and background go
    // into a ConditionalTransitionModifier, and text styling goes into
    // ConditionalTransitionTextStyling. Each gets its own freshly mapped predicate list and the
    // same duration, and both are null when transitions are absent.
    return ComponentModel.TextComponent(
        styles = ownRef.mapOwnStyles(
            { it.spacing },
            { it.dimension },
            { it.background }
        ),
        textStyles = ownRef.extractOwnStyles { it.flexChild },
        conditionalTransitionStyles = basicTextModel.node.styles?.conditionalTransitions?.let { transitions ->
            ConditionalTransitionModifier(
                modifier = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background
                ),
                predicates = transitions.predicates.map { predicate ->
                    predicate.mapPredicate()
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        conditionalTransitionTextStyles = basicTextModel.node.styles?.conditionalTransitions?.let { transitions ->
            ConditionalTransitionTextStyling(
                textStyles = transitions.value.own?.text.mapTextStyling(),
                predicates = transitions.predicates.map { predicate ->
                    predicate.mapPredicate()
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        stateBlocks = ownRef.extractStyles { it.text },
        text = bindData(basicTextModel.node.value)
    )
}

/**
 * Builds a Selector whose text comes from the collections rather than from the node, with
 * canSelect fixed to true.
 */
fun toIconComponent(
    dataIconModel: LayoutNode.DataIcon,
    collections: StackedItems?,
    module: CatalogAction,
    index: Int
): ComponentModel.Selector {
    val ownRef = dataIconModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }
    // Border is mapped here in addition to the text component's style set, both for the base
    // styles and for the transition modifier. The text is the value of the IconData stored under
    // iconKey for this module and index, and an absent result becomes an empty string.
    return ComponentModel.Selector(
        styles = ownRef.mapOwnStyles(
            { it.spacing },
            { it.dimension },
            { it.background },
            { it.border }
        ),
        imageStyles = ownRef.extractOwnStyles { it.flexChild },
        conditionalTransitionStyles = dataIconModel.node.styles?.conditionalTransitions?.let { transitions ->
            ConditionalTransitionModifier(
                modifier = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background,
                    borderStyle = transitions.value.own?.border
                ),
                predicates = transitions.predicates.map { predicate ->
                    predicate.mapPredicate()
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        stateBlocks = ownRef.extractStyles { it.text },
        canSelect = true,
        text = collections.getCollectionValue<IconData>(
            module,
            index,
            dataIconModel.node.iconKey
        )?.value.orEmpty()
    )
}

/**
 * Builds an Image for a data-driven image node. A single ImageData lookup supplies all four image
 * fields.
 */
fun toImageComponent(
    dataImageModel: LayoutNode.DataImage,
    collections: StackedItems?,
    module: CatalogAction,
    index: Int
): ComponentModel.Image {
    val ownRef = dataImageModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }
    // The result is nullable, and every use below goes through safe calls, so an absent image
    // leaves the URL and text fields at their fallbacks instead of throwing.
    val image = collections.getCollectionValue<ImageData>(
        module = module,
        index = index,
        key = dataImageModel.node.imageKey
    )

    // The light URL falls back to an empty string, while the dark URL, alt text and caption stay
    // nullable. Alt and caption both read the "title" property, so they carry the same value.
    return ComponentModel.Image(
        styles = ownRef.mapOwnStyles(
            { it.spacing },
            { it.dimension },
            { it.background },
            { it.border }
        ),
        imageStyles = ownRef.extractOwnStyles { it.flexChild },
        conditionalTransitionStyles = dataImageModel.node.styles?.conditionalTransitions?.let { transitions ->
            ConditionalTransitionModifier(
                modifier = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background,
                    borderStyle = transitions.value.own?.border
                ),
                predicates = transitions.predicates.map { predicate ->
                    predicate.mapPredicate()
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        imageUrlLight = image?.properties?.get<String>("light").orEmpty(),
        imageUrlDark = image?.properties?.get<String>("dark"),
        altText = image?.properties?.get<String>("title"),
        captionText = image?.properties?.get<String>("title")
    )
}

/**
 * Builds a Header from rich text. Besides the base styles, it maps link styling and turns the
 * node's openLinks into event handling.
 */
fun toRichTextComponent(
    richTextModel: LayoutNode.RichText,
    bindData: (String?) -> BindData
): ComponentModel.Header {
    val ownRef = richTextModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }
    // Link style blocks sit beside own in elements, not inside it, so they are read separately.
    val link = richTextModel.node.styles?.elements?.link
    // Each link block is mapped with mapStateBlock into an immutable list, and extractStyles { it
    // } is then applied to the whole list. When there are no link blocks, the null list is passed
    // on unchanged.
    return ComponentModel.Header(
        styles = ownRef.mapOwnStyles(
            { it.spacing },
            { it.dimension },
            { it.background }
        ),
        conditionalTransitionStyles = richTextModel.node.styles?.conditionalTransitions?.let { transitions ->
            ConditionalTransitionModifier(
                modifier = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background
                ),
                predicates = transitions.predicates.map { predicate ->
                    predicate.mapPredicate()
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        stateBlocks = ownRef.extractOwnStyles { it.flexChild },
        conditionalTransitionTextStyles = richTextModel.node.styles?.conditionalTransitions?.let { transitions ->
            ConditionalTransitionTextStyling (
                textStyles = transitions.value.own?.text.mapTextStyling(),
                predicates = transitions.predicates.map { predicate ->
                    predicate.mapPredicate()
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        linkStyles = ownRef.extractStyles { it.text },
        linkStateBlocks = link?.let { linkBlocks ->
            linkBlocks.map { linkBlock -> linkBlock.mapStateBlock() }.toImmutableList()
        }.extractStyles { it },
        eventHandling = richTextModel.node.openLinks.mapEventHandling(),
        text = bindData(richTextModel.node.value)
    )
}

/**
 * Builds a Selector described entirely by the node itself, with no collection lookup.
 */
fun toStaticIconComponent(
    staticIconModel: LayoutNode.StaticIcon
): ComponentModel.Selector {
    val ownRef = staticIconModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }
    // key is the node name, and canSelect is true only when that name is empty. For example, name
    // "" gives canSelect = true and name "close" gives false. The text is the node description.
    return ComponentModel.Selector(
        styles = ownRef.mapOwnStyles(
            { it.spacing },
            { it.dimension },
            { it.background },
            { it.border }
        ),
        imageStyles = ownRef.extractOwnStyles { it.flexChild },
        conditionalTransitionStyles = staticIconModel.node.styles?.conditionalTransitions?.let { transitions ->
            ConditionalTransitionModifier(
                modifier = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background,
                    borderStyle = transitions.value.own?.border
                ),
                predicates = transitions.predicates.map { predicate ->
                    predicate.mapPredicate()
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        stateBlocks = ownRef.extractStyles { it.text },
        key = staticIconModel.node.name,
        canSelect = staticIconModel.node.name.isEmpty(),
        text = staticIconModel.node.description
    )
}

/**
 * Builds an Image from URLs and texts held on the node, whereas toImageComponent reads them from
 * collections.
 */
fun toStaticImageComponent(
    staticImageModel: LayoutNode.StaticImage
): ComponentModel.Image {
    val ownRef = staticImageModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }

    // The light and dark URLs, alt and title are passed through as the node holds them, with no
    // fallback applied.
    return ComponentModel.Image(
        styles = ownRef.mapOwnStyles(
            { it.spacing },
            { it.dimension },
            { it.background },
            { it.border }
        ),
        imageStyles = ownRef.extractOwnStyles { it.flexChild },
        conditionalTransitionStyles = staticImageModel.node.styles?.conditionalTransitions?.let { transitions ->
            ConditionalTransitionModifier(
                modifier = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background,
                    borderStyle = transitions.value.own?.border
                ),
                predicates = transitions.predicates.map { predicate ->
                    predicate.mapPredicate()
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        imageUrlLight = staticImageModel.node.url.light,
        imageUrlDark = staticImageModel.node.url.dark,
        altText = staticImageModel.node.alt,
        captionText = staticImageModel.node.title
    )
}
