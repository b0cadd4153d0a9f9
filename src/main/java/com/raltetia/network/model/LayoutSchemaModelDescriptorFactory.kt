/*
 * Builds, on each call, the kotlinx.serialization serializer for the sealed LayoutNode family. The
 * object is itself a function, so calling it returns a new serializer; nothing here caches it. Two
 * parallel arrays feed SealedClassSerializer, which pairs them by index, so a new subclass must go
 * into both at the same position.
 */
package com.raltetia.network.model

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Builds the polymorphic serializer for the sealed layout node hierarchy,
 * pairing each subclass with its own serializer in the same order.
 */
@OptIn(InternalSerializationApi::class)
internal object LayoutSchemaModelDescriptorFactory : () -> KSerializer<LayoutNode> {
    /**
     * Decoding picks a subclass serializer by the serial name in the class discriminator, and
     * encoding picks one by the value's runtime class. Neither lookup can find a LayoutNode
     * subclass left out of these arrays.
     */
    override fun invoke(): KSerializer<LayoutNode> {
        val baseClass = LayoutNode::class
        // Twenty-eight classes in alphabetical order; the order only has to match index for index
        // with subclassSerializers.
        val subclasses = arrayOf<KClass<out LayoutNode>>(
            LayoutNode.AccessibilityGrouped::class,
            LayoutNode.BasicText::class,
            LayoutNode.BottomSheet::class,
            LayoutNode.CarouselDistribution::class,
            LayoutNode.CatalogResponseButton::class,
            LayoutNode.CatalogStackedCollection::class,
            LayoutNode.CloseButton::class,
            LayoutNode.Column::class,
            LayoutNode.CreativeResponse::class,
            LayoutNode.DataIcon::class,
            LayoutNode.DataImage::class,
            LayoutNode.DataImageCarousel::class,
            LayoutNode.GroupedDistribution::class,
            LayoutNode.OneByOneDistribution::class,
            LayoutNode.Overlay::class,
            LayoutNode.ProgressControl::class,
            LayoutNode.ProgressIndicator::class,
            LayoutNode.RichText::class,
            LayoutNode.Row::class,
            LayoutNode.ScrollableColumn::class,
            LayoutNode.ScrollableRow::class,
            LayoutNode.SlideStateTrigger::class,
            LayoutNode.StaticIcon::class,
            LayoutNode.StaticImage::class,
            LayoutNode.StaticLink::class,
            LayoutNode.ToggleButtonStateTrigger::class,
            LayoutNode.When::class,
            LayoutNode.ZStack::class
        )
        // Entry i must be the serializer of class i above. Arrays of different lengths are
        // rejected with an IllegalArgumentException, but a same-length swap would pair classes
        // with the wrong serializers.
        val subclassSerializers = arrayOf<KSerializer<out LayoutNode>>(
            LayoutNode.AccessibilityGrouped.serializer(),
            LayoutNode.BasicText.serializer(),
            LayoutNode.BottomSheet.serializer(),
            LayoutNode.CarouselDistribution.serializer(),
            LayoutNode.CatalogResponseButton.serializer(),
            LayoutNode.CatalogStackedCollection.serializer(),
            LayoutNode.CloseButton.serializer(),
            LayoutNode.Column.serializer(),
            LayoutNode.CreativeResponse.serializer(),
            LayoutNode.DataIcon.serializer(),
            LayoutNode.DataImage.serializer(),
            LayoutNode.DataImageCarousel.serializer(),
            LayoutNode.GroupedDistribution.serializer(),
            LayoutNode.OneByOneDistribution.serializer(),
            LayoutNode.Overlay.serializer(),
            LayoutNode.ProgressControl.serializer(),
            LayoutNode.ProgressIndicator.serializer(),
            LayoutNode.RichText.serializer(),
            LayoutNode.Row.serializer(),
            LayoutNode.ScrollableColumn.serializer(),
            LayoutNode.ScrollableRow.serializer(),
            LayoutNode.SlideStateTrigger.serializer(),
            LayoutNode.StaticIcon.serializer(),
            LayoutNode.StaticImage.serializer(),
            LayoutNode.StaticLink.serializer(),
            LayoutNode.ToggleButtonStateTrigger.serializer(),
            LayoutNode.When.serializer(),
            LayoutNode.ZStack.serializer()
        )
        // The first argument becomes the descriptor's serial name, not LayoutNode's class name.
        // Construction also throws if two subclasses share a serial name, because those names are
        // the decoding keys.
        return SealedClassSerializer(
            "com.raltetia.network.model.LayoutSchemaModel",
            baseClass,
            subclasses,
            subclassSerializers
        )
    }
}
