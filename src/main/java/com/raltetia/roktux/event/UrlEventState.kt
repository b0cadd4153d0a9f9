package com.raltetia.roktux.event

import java.util.concurrent.atomic.AtomicBoolean

/**
 * UrlEventState class tracking the state of the URL event
 *
 * @property url URL string
 * @property responseUrl Boolean indicates whether it's a response URL
 * @property isClosed atomic, thread-safe closed flag
 */
data class UrlEventState(
    val url: String,
    val responseUrl: Boolean,
    val isClosed: AtomicBoolean = AtomicBoolean(false),
)
