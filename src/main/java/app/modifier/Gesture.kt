package app.modifier

/**
 * How a When node hides its children when its predicates fail: out of the layout (Functionally) or
 * only from sight (Visually).
 */
enum class Gesture {
    /**
     * Functionally frees the children's space, while Visually keeps it.
     */
    Functionally,
    Visually,
}
