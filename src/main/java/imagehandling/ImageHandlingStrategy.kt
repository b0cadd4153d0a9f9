package imagehandling

/** How a layout's images are loaded; the default loads them with the SDK's image loader (Coil). */
interface ImageHandlingStrategy

/**
 * Declares no members; using this type selects the default loading.
 */
class DefaultImageHandlingStrategy : ImageHandlingStrategy
