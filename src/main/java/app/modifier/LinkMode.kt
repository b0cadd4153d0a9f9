package app.modifier

/**
 * Where a link opens: in the SDK's own browser, in an outside app, or handed to the host app.
 */
enum class LinkMode {
    Internally,
    Externally,
    /**
     * Passthrough leaves opening the link entirely to the host app.
     */
    Passthrough,
}
