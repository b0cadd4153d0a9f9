package app.modifier

/**
 * What selecting a response option does beyond sending its signal.
 */
enum class ActionType {
    /**
     * The names must match the network action names: CreativeResponse converts with valueOf, which
     * throws on a mismatch.
     */
    Url,
    CaptureOnly,
    ExternalPaymentTrigger,
}
