/*
 * Models a condition as a closed set of variants, each wrapping exactly one predicate object of
 * its own type, so code handling a WhenPredicate can match it exhaustively with when.
 * kotlinx.serialization treats the sealed hierarchy polymorphically: on encode, the variant's
 * SerialName is written as the class discriminator beside the wrapped predicate field, and on
 * decode, that name selects which subclass to build.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class WhenPredicate {
    /**
     * The empty companion lets extension members be declared on WhenPredicate.Companion elsewhere,
     * and each variant's companion serves the same purpose.
     */
    public companion object

    @Suppress("MaxLineLength")
    @Serializable
    @SerialName("DomainState")
    public data class DomainState(public val predicate: LayoutSchemaDomainStatePredicate) : WhenPredicate() {
        public companion object
    }

    @Suppress("MaxLineLength")
    @Serializable
    @SerialName("Position")
    public data class Position(public val predicate: PositionPredicate) : WhenPredicate() {
        public companion object
    }

    @Suppress("MaxLineLength")
    @Serializable
    @SerialName("Progression")
    public data class Progression(public val predicate: ProgressionPredicate) : WhenPredicate() {
        public companion object
    }

    @Suppress("MaxLineLength")
    @Serializable
    @SerialName("CreativeCopy")
    public data class CreativeCopy(public val predicate: CreativeCopyPredicate) : WhenPredicate() {
        public companion object
    }

    @Suppress("MaxLineLength")
    @Serializable
    @SerialName("CustomState")
    public data class CustomState(public val predicate: CustomStatePredicate) : WhenPredicate() {
        public companion object
    }

    @Suppress("MaxLineLength")
    @Serializable
    @SerialName("DarkMode")
    public data class DarkMode(public val predicate: DarkModePredicate) : WhenPredicate() {
        public companion object
    }

    @Suppress("MaxLineLength")
    @Serializable
    @SerialName("StaticBoolean")
    public data class StaticBoolean(public val predicate: StaticBooleanPredicate) : WhenPredicate() {
        public companion object
    }

    @Suppress("MaxLineLength")
    @Serializable
    @SerialName("StaticString")
    public data class StaticString(public val predicate: StaticStringPredicate) : WhenPredicate() {
        public companion object
    }

    @Suppress("MaxLineLength")
    @Serializable
    @SerialName("Breakpoint")
    public data class Breakpoint(public val predicate: BreakpointPredicate) : WhenPredicate() {
        public companion object
    }
}
