package com.garsatia.core.model

import kotlinx.serialization.Serializable

/** What an SDK error reports about itself: its code, category, message and the SDK frames of the stack. */
@Serializable
data class ErrorMetadata(val code: Int, val category: String, val message: String, val trace: String = "")
