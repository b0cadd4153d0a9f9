/*
 * Describes a server-driven layout as a tree that kotlinx.serialization decodes polymorphically:
 * the sealed class picks a variant from the serial name in the payload, and each variant wraps one
 * model object. Container variants pass LayoutNode itself as their child type, so nested content
 * decodes recursively through this same hierarchy. Every variant's model also takes WhenPredicate
 * as its condition type. A few variants swap in a dedicated child or template type instead of
 * LayoutNode.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Being sealed and serializable lets the plugin list every subclass, so no manual polymorphic
 * registration is needed. An unrecognised serial name in the input makes decoding throw rather
 * than fall back to a default node.
 */
@Serializable
sealed class LayoutNode {
    /**
     * Each SerialName string is what appears in the payload's discriminator, so renaming one
     * breaks decoding of existing layouts even if the Kotlin class name stays the same.
     */
    @SerialName("Column") @Serializable data class Column(val node: ColumnModel<LayoutNode, WhenPredicate>) : LayoutNode()
    @SerialName("Row") @Serializable data class Row(val node: RowContent<LayoutNode, WhenPredicate>) : LayoutNode()
    @SerialName("ZStack") @Serializable data class ZStack(val node: ZStackModel<LayoutNode, WhenPredicate>) : LayoutNode()
    @SerialName("ScrollableColumn") @Serializable data class ScrollableColumn(val node: ScrollableColumnModel<LayoutNode, WhenPredicate>) : LayoutNode()
    @SerialName("ScrollableRow") @Serializable data class ScrollableRow(val node: ScrollableRowModel<LayoutNode, WhenPredicate>) : LayoutNode()

    /**
     * Unlike the containers above, these models take no child type parameter, only the predicate
     * type.
     */
    @SerialName("StaticImage") @Serializable data class StaticImage(val node: StaticImageContent<WhenPredicate>) : LayoutNode()
    @SerialName("StaticIcon") @Serializable data class StaticIcon(val node: StaticIconModel<WhenPredicate>) : LayoutNode()
    @SerialName("StaticLink") @Serializable data class StaticLink(val node: StaticLinkModel<LayoutNode, WhenPredicate>) : LayoutNode()
    @SerialName("RichText") @Serializable data class RichText(val node: RichTextModel<WhenPredicate>) : LayoutNode()
    @SerialName("BasicText") @Serializable data class BasicText(val node: BasicTextModel<WhenPredicate>) : LayoutNode()
    @SerialName("DataImage") @Serializable data class DataImage(val node: DataImageModel<WhenPredicate>) : LayoutNode()
    @SerialName("DataIcon") @Serializable data class DataIcon(val node: DataIconModel<WhenPredicate>) : LayoutNode()
    @SerialName("DataImageCarousel") @Serializable data class DataImageCarousel(val node: DataImageCarouselModel<WhenPredicate>) : LayoutNode()
    @SerialName("Overlay") @Serializable data class Overlay(val node: OverlayModel<LayoutNode, WhenPredicate>) : LayoutNode()
    @SerialName("BottomSheet") @Serializable data class BottomSheet(val node: BottomSheetModel<LayoutNode, WhenPredicate>) : LayoutNode()
    @SerialName("CloseButton") @Serializable data class CloseButton(val node: CloseButtonModel<LayoutNode, WhenPredicate>) : LayoutNode()
    @SerialName("ProgressIndicator") @Serializable data class ProgressIndicator(val node: ProgressIndicatorModel<WhenPredicate>) : LayoutNode()
    @SerialName("ProgressControl") @Serializable data class ProgressControl(val node: ProgressControlModel<LayoutNode, WhenPredicate>) : LayoutNode()
    /**
     * When is generic over both LayoutNode and WhenPredicate, so a conditional branch can hold any
     * node, including another When.
     */
    @SerialName("When") @Serializable data class When(val node: WhenModel<LayoutNode, WhenPredicate>) : LayoutNode()

    @SerialName("CreativeResponse") @Serializable data class CreativeResponse(val node: CreativeResponseModel<LayoutNode, WhenPredicate>) : LayoutNode()
    @SerialName("CatalogResponseButton") @Serializable data class CatalogResponseButton(val node: CatalogResponseButtonModel<LayoutNode, WhenPredicate>) : LayoutNode()

    /**
     * Children here use AccessibilityGroupedLayoutChildren rather than LayoutNode, so only that
     * type's variants can appear inside this group.
     */
    @SerialName("AccessibilityGrouped") @Serializable data class AccessibilityGrouped(private val node: AccessibilityGroupedModel<AccessibilityGroupedLayoutChildren>) : LayoutNode()

    @SerialName("ToggleButtonStateTrigger") @Serializable data class ToggleButtonStateTrigger(val node: ToggleButtonStateTriggerModel<LayoutNode, WhenPredicate>) : LayoutNode()
    @SerialName("SlideStateTrigger") @Serializable data class SlideStateTrigger(private val node: SlideStateTriggerModel<WhenPredicate>) : LayoutNode()

    @SerialName("CarouselDistribution") @Serializable data class CarouselDistribution(val node: CarouselDistributionModel<WhenPredicate>) : LayoutNode()
    @SerialName("GroupedDistribution") @Serializable data class GroupedDistribution(val node: GroupedDistributionModel<WhenPredicate>) : LayoutNode()
    @SerialName("OneByOneDistribution") @Serializable data class OneByOneDistribution(val node: OneByOneDistributionModel<WhenPredicate>) : LayoutNode()

    /**
     * Its children are typed as CatalogStackedCollectionLayoutSchemaTemplateNode, a separate
     * template hierarchy, not general LayoutNode variants.
     */
    @SerialName("CatalogStackedCollection") @Serializable data class CatalogStackedCollection(val node: CatalogStackedCollectionModel<CatalogStackedCollectionLayoutSchemaTemplateNode, WhenPredicate>) : LayoutNode()
}
