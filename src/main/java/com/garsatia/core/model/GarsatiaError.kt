package com.garsatia.core.model

/** The error handed to the SDK's failure callbacks. */
data class GarsatiaError(val message: String?)
