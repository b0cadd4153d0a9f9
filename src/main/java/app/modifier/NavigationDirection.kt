package app.modifier

/**
 * Direction a progress control moves through the offers.
 */
enum class NavigationDirection {
    /**
     * Only two values, so a when over them needs no else branch.
     */
    Forward,
    Backward,
}
