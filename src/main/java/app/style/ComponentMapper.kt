package app.style

import app.modifier.CarouselPageSet
import app.modifier.CatalogAction
import app.modifier.ComponentModel
import app.modifier.ConditionalTransitionTextStyling
import app.modifier.IconData
import app.modifier.ImageData
import app.modifier.StackedItems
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
    val ownRef = basicTextModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }
    return ComponentModel.TextComponent(
        styles = ownRef.mapOwnStyles(
            OwnStyleExtractor3,
            OwnStyleExtractor4,
            OwnStyleExtractor5
        ),
        textStyles = ownRef.extractOwnStyles(OwnStyleExtractor1),
        conditionalTransitionStyles = basicTextModel.node.styles?.conditionalTransitions?.let { transitions ->
            CarouselPageSet(
                style = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background
                ),
                predicates = transitions.predicates.map { predicate ->
                    PredicateMapper.mapPredicate(predicate)
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        conditionalTransitionTextStyles = basicTextModel.node.styles?.conditionalTransitions?.let { transitions ->
            ConditionalTransitionTextStyling(
                style = transitions.value.own?.text.mapTextStyling(),
                predicates = transitions.predicates.map { predicate ->
                    PredicateMapper.mapPredicate(predicate)
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        stateBlocks = ownRef.extractStyles(OwnStyleExtractor2),
        text = bindData(basicTextModel.node.bindingKey)
    )
}

fun toIconComponent(
    dataIconModel: LayoutNode.DataIcon,
    collections: StackedItems?,
    module: CatalogAction,
    index: Int
): ComponentModel.Selector {
    val ownRef = dataIconModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }
    return ComponentModel.Selector(
        styles = ownRef.mapOwnStyles(
            OwnStyleExtractor8,
            OwnStyleExtractor9,
            OwnStyleExtractor10,
            OwnStyleExtractor11
        ),
        imageStyles = ownRef.extractOwnStyles(OwnStyleExtractor6),
        conditionalTransitionStyles = dataIconModel.node.styles?.conditionalTransitions?.let { transitions ->
            CarouselPageSet(
                style = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background,
                    borderStyle = transitions.value.own?.border
                ),
                predicates = transitions.predicates.map { predicate ->
                    PredicateMapper.mapPredicate(predicate)
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        stateBlocks = ownRef.extractStyles(OwnStyleExtractor7),
        canSelect = true,
        text = collections.getCollectionValue<IconData>(
            module,
            index,
            dataIconModel.node.key
        )?.value.orEmpty()
    )
}

fun toImageComponent(
    dataImageModel: LayoutNode.DataImage,
    collections: StackedItems?,
    module: CatalogAction,
    index: Int
): ComponentModel.Image {
    val ownRef = dataImageModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }
    val image = collections.getCollectionValue<ImageData>(
        module = module,
        index = index,
        key = dataImageModel.node.key
    )

    return ComponentModel.Image(
        styles = ownRef.mapOwnStyles(
            OwnStyleMapperM,
            OwnStyleMapperN,
            OwnStyleMapperO,
            OwnStyleMapperP
        ),
        imageStyles = ownRef.extractOwnStyles(OwnStyleMapperL),
        conditionalTransitionStyles = dataImageModel.node.styles?.conditionalTransitions?.let { transitions ->
            CarouselPageSet(
                style = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background,
                    borderStyle = transitions.value.own?.border
                ),
                predicates = transitions.predicates.map { predicate ->
                    PredicateMapper.mapPredicate(predicate)
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        imageUrlLight = image?.properties?.get<String>("light").orEmpty(),
        imageUrlDark = image?.properties?.get<String>("dark"),
        altText = image?.properties?.get<String>("title"),
        captionText = image?.properties?.get<String>("")
    )
}

fun toRichTextComponent(
    richTextModel: LayoutNode.RichText,
    bindData: (String?) -> BindData
): ComponentModel.Header {
    val ownRef = richTextModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }
    val link = richTextModel.node.styles?.elements?.link
    return ComponentModel.Header(
        styles = ownRef.mapOwnStyles(
            OwnStyleMapperT,
            OwnStyleMapperU,
            OwnStyleMapperV
        ),
        conditionalTransitionStyles = richTextModel.node.styles?.conditionalTransitions?.let { transitions ->
            CarouselPageSet(
                style = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background
                ),
                predicates = transitions.predicates.map { predicate ->
                    PredicateMapper.mapPredicate(predicate)
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        stateBlocks = ownRef.extractOwnStyles(OwnStyleMapperQ),
        conditionalTransitionTextStyles = richTextModel.node.styles?.conditionalTransitions?.let { transitions ->
            ConditionalTransitionTextStyling (
                style = transitions.value.own?.text.mapTextStyling(),
                predicates = transitions.predicates.map { predicate ->
                    PredicateMapper.mapPredicate(predicate)
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        linkStyles = ownRef.extractStyles(OwnStyleMapperR),
        linkStateBlocks = link?.let { linkBlocks ->
            linkBlocks.map { linkBlock -> linkBlock.mapStateBlock() }.toImmutableList()
        }.extractStyles(LinkStyleMapperS),
        eventHandling = richTextModel.node.linkMode.mapEventHandling(),
        text = bindData(richTextModel.node.bindingKey)
    )
}

fun toStaticIconComponent(
    staticIconModel: LayoutNode.StaticIcon
): ComponentModel.Selector {
    val ownRef = staticIconModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }
    return ComponentModel.Selector(
        styles = ownRef.mapOwnStyles(
            OwnStyleMapperY,
            OwnStyleMapperZ,
            OwnStyleExtractorA,
            OwnStyleExtractorB
        ),
        imageStyles = ownRef.extractOwnStyles(OwnStyleMapperW),
        conditionalTransitionStyles = staticIconModel.node.styles?.conditionalTransitions?.let { transitions ->
            CarouselPageSet(
                style = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background,
                    borderStyle = transitions.value.own?.border
                ),
                predicates = transitions.predicates.map { predicate ->
                    PredicateMapper.mapPredicate(predicate)
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        stateBlocks = ownRef.extractStyles(OwnStyleMapperX),
        key = staticIconModel.node.key,
        canSelect = staticIconModel.node.key?.isEmpty() == true,
        text = staticIconModel.node.text
    )
}

fun toStaticImageComponent(
    staticImageModel: LayoutNode.StaticImage
): ComponentModel.Image {
    val ownRef = staticImageModel.node.styles?.elements?.own?.let { own ->
        own.toImmutableList()
    }

    return ComponentModel.Image(
        styles = ownRef.mapOwnStyles(
            OwnStyleExtractorD,
            OwnStyleExtractorE,
            OwnStyleExtractorF,
            OwnStyleExtractorG
        ),
        imageStyles = ownRef.extractOwnStyles(OwnStyleExtractorC),
        conditionalTransitionStyles = staticImageModel.node.styles?.conditionalTransitions?.let { transitions ->
            CarouselPageSet(
                style = mapModifierProperties(
                    spacing = transitions.value.own?.spacing,
                    dimension = transitions.value.own?.dimension,
                    backgroundStyle = transitions.value.own?.background,
                    borderStyle = transitions.value.own?.border
                ),
                predicates = transitions.predicates.map { predicate ->
                    PredicateMapper.mapPredicate(predicate)
                }.toImmutableList(),
                duration = transitions.duration
            )
        },
        imageUrlLight = staticImageModel.node.images.light,
        imageUrlDark = staticImageModel.node.images.dark,
        altText = staticImageModel.node.title,
        captionText = staticImageModel.node.fallback
    )
}
