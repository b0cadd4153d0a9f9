/*
 * Models a layout variant's "when" condition as a closed set of cases, each wrapping exactly one
 * predicate object of its own type. The serialization library encodes it polymorphically, and each
 * case is told apart by its SerialName value.
 */
package com.raltetia.network.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, the serialization library derives a serializer covering only the
 * nested subclasses, and an unknown discriminator value fails decoding.
 */
@Serializable
public sealed class LayoutVariantWhenPredicate {
    @Serializable
    @SerialName("StaticBoolean")
    public data class StaticBoolean(
        val predicate: StaticBooleanPredicate,
    ) : LayoutVariantWhenPredicate()

    @Serializable
    @SerialName("StaticString")
    public data class StaticString(
        val predicate: StaticStringPredicate,
    ) : LayoutVariantWhenPredicate()

    @Serializable
    @SerialName("DarkMode")
    public data class DarkMode(
        val predicate: DarkModePredicate,
    ) : LayoutVariantWhenPredicate()

    @Serializable
    @SerialName("DomainState")
    public data class DomainState(
        @Keep
        val predicate: DomainStatePredicate<DomainStateKey>,
    ) : LayoutVariantWhenPredicate()

    @Serializable
    @SerialName("CustomState")
    public data class CustomState(
        @Keep
        val predicate: CustomStatePredicate,
    ) : LayoutVariantWhenPredicate()

    @Serializable
    @SerialName("Breakpoint")
    public data class Breakpoint(
        val predicate: BreakpointPredicate,
    ) : LayoutVariantWhenPredicate()

    @Serializable
    @SerialName("CreativeCopy")
    public data class CreativeCopy(
        val predicate: CreativeCopyPredicate
    ) : LayoutVariantWhenPredicate()

    @Serializable
    @SerialName("Position")
    public data class Position(
        val predicate: PositionPredicate
    ) : LayoutVariantWhenPredicate()

    /**
     * New cases must be nested here with a unique SerialName to become decodable.
     */
    @Serializable
    @SerialName("Progression")
    public data class Progression(
        val predicate: ProgressionPredicate
    ) : LayoutVariantWhenPredicate()
}
