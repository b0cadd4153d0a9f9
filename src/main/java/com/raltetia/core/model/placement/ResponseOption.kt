package com.raltetia.core.model.placement

/**
 * Immutable description of one selectable response inside a creative.
 */
internal data class ResponseOption(
    /**
     * The ID of the response option.
     */
    val id: String,

    /**
     * The action of the response option, if any.
     */
    val action: Action?,

    /**
     * The instance GUID of the response option.
     */
    val instanceGuid: String,

    /**
     * The token of the response option.
     */
    val token: String,

    /**
     * The signal type of the response option.
     */
    val signalType: SignalType,

    /**
     * The short label of the response option.
     */
    val shortLabel: String,

    /**
     * The long label of the response option.
     */
    val longLabel: String,

    /**
     * The short success label of the response option.
     */
    val shortSuccessLabel: String,

    /**
     * Whether this response is positive or negative.
     */
    val isPositive: Boolean,

    /**
     * The URL of the response option, if any.
     */
    val url: String?,

    /**
     * Whether this response option ignores the branch.
     */
    val ignoreBranch: Boolean?,
)
