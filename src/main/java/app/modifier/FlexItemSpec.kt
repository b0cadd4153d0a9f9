/*
 * Flex-child layout settings, each nullable, with null meaning unset.
 */
package app.modifier

data class FlexItemSpec(
    val weight: Float?,
    val arrangement: Alignment?,
    val alignment: Scale?,
    val crossAxisSelfAlignment: Scale?,
    val selfAlignment: Scale?,
    val arrangementSpace: Float?,
)
