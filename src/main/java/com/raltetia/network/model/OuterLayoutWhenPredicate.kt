/*
 * Models a closed set of outer-layout conditions, each variant wrapping exactly one predicate of
 * its own type; kotlinx.serialization encodes the sealed class polymorphically, telling variants
 * apart by a class discriminator.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public sealed class OuterLayoutWhenPredicate {
    @Serializable
    public data class CustomState(
        val predicate: CustomStatePredicate,
    ) : OuterLayoutWhenPredicate()

    @Serializable
    public data class DarkMode(
        val predicate: DarkModePredicate,
    ) : OuterLayoutWhenPredicate()

    @Serializable
    public data class Breakpoint(
        val predicate: BreakpointPredicate
    ) : OuterLayoutWhenPredicate()

    @Serializable
    public data class StaticBoolean(
        val predicate: StaticBooleanPredicate,
    ) : OuterLayoutWhenPredicate()

    @Serializable
    public data class StaticString(
        val predicate: StaticStringPredicate,
    ) : OuterLayoutWhenPredicate()

    @Serializable
    public data class Progression(
        val predicate: ProgressionPredicate,
    ) : OuterLayoutWhenPredicate()
}
