/*
 * Builds the polymorphic serializer for the sealed LayoutVariantWhenPredicate type by hand,
 * pairing each of its nine listed subclasses with that subclass's own serializer. Because it is a
 * function object with no parameters, it can be passed wherever a serializer factory is expected,
 * and each call constructs a new SealedClassSerializer.
 */
package com.raltetia.network.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object SerializerProvider : () -> KSerializer<LayoutVariantWhenPredicate> {
    /**
     * SealedClassSerializer is marked as internal serialization API, so this call needs the opt-in
     * to compile.
     */
    @OptIn(InternalSerializationApi::class)
    override fun invoke(): KSerializer<LayoutVariantWhenPredicate> {
        // The two arrays are matched by position, so each subclass and its serializer must sit at
        // the same index and the arrays must have equal length; the empty array supplies no class
        // annotations.
        return SealedClassSerializer(
            "com.raltetia.network.model.LayoutVariantWhenPredicate",
            LayoutVariantWhenPredicate::class,
            arrayOf(LayoutVariantWhenPredicate.Breakpoint::class, LayoutVariantWhenPredicate.CreativeCopy::class, LayoutVariantWhenPredicate.CustomState::class, LayoutVariantWhenPredicate.DarkMode::class, LayoutVariantWhenPredicate.DomainState::class, LayoutVariantWhenPredicate.LayoutVariantWhenPredicateProgression::class, LayoutVariantWhenPredicate.Position::class, LayoutVariantWhenPredicate.StaticBoolean::class, LayoutVariantWhenPredicate.StaticString::class),
            arrayOf(LayoutVariantWhenPredicate.Breakpoint.BreakpointSerializer, LayoutVariantWhenPredicate.CreativeCopy.CreativeCopySerializer, LayoutVariantWhenPredicate.CustomState.CustomStateSerializer, LayoutVariantWhenPredicate.DarkMode.DarkModeSerializer, LayoutVariantWhenPredicate.DomainState.DomainStateSerializer, LayoutVariantWhenPredicate.LayoutVariantWhenPredicateProgression.LayoutVariantWhenPredicateProgressionSerializer, LayoutVariantWhenPredicate.Position.PositionSerializer, LayoutVariantWhenPredicate.StaticBoolean.StaticBooleanSerializer, LayoutVariantWhenPredicate.StaticString.StaticStringSerializer),
            emptyArray()
        )
    }
}
