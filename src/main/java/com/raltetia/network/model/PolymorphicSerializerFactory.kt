/*
 * Supplies the kotlinx.serialization serializer for the sealed OuterLayoutWhenPredicate hierarchy
 * through a no-argument function call.
 */
package com.raltetia.network.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Builds the sealed-class serializer for [OuterLayoutWhenPredicate] from its six subclasses.
 */
@OptIn(InternalSerializationApi::class)
internal object PolymorphicSerializerFactory : () -> KSerializer<OuterLayoutWhenPredicate> {
    /**
     * Each call builds a new SealedClassSerializer. The class array and the serializer array are
     * paired by position, so adding, removing or reordering a subclass needs the same change in
     * both arrays. The leading string is the serial name for the whole hierarchy.
     */
    override fun invoke(): KSerializer<OuterLayoutWhenPredicate> =
        SealedClassSerializer<OuterLayoutWhenPredicate>(
            "com.raltetia.network.model.OuterLayoutWhenPredicate",
            OuterLayoutWhenPredicate::class,
            arrayOf(
                OuterLayoutWhenPredicate.Breakpoint::class,
                OuterLayoutWhenPredicate.CustomState::class,
                OuterLayoutWhenPredicate.DarkMode::class,
                OuterLayoutWhenPredicate.Progression::class,
                OuterLayoutWhenPredicate.StaticBoolean::class,
                OuterLayoutWhenPredicate.StaticString::class,
            ),
            arrayOf(
                OuterLayoutWhenPredicate.Breakpoint.serializer(),
                OuterLayoutWhenPredicate.CustomState.serializer(),
                OuterLayoutWhenPredicate.DarkMode.serializer(),
                OuterLayoutWhenPredicate.Progression.serializer(),
                OuterLayoutWhenPredicate.StaticBoolean.serializer(),
                OuterLayoutWhenPredicate.StaticString.serializer(),
            ),
        )
}
