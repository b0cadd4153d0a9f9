package com.garsatia.core.model

/** A request the server refused or that never reached it: the HTTP code (0 without a response) and the reason. */
data class GarsatiaJSONError(val code: Int, val message: String?)
