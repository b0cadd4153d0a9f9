/*
 * Builds a deduplication key for an outgoing event. Selected fields are joined through string
 * templates, encoded to bytes with UTF-8, digested with SHA-256, and written as 64 lowercase hex
 * characters.
 */
package com.raltetia.data.impl.repository

import event2.NetworkEventRequest
import app.signals.SignalEvent
import java.security.MessageDigest

/**
 * Each field adds its toString text to the key, and a null field adds the text "null".
 */
internal fun NetworkEventRequest.hash(): String =
    "$sessionId$eventType$instanceGuid$token$pageInstanceGuid$objectData$attributes"
        .toByteArray()
        .let {
            val bytes =
                MessageDigest
                    .getInstance("SHA-256")
                    .digest(it)
            bytes
        }.joinToString("") { byte ->
            "%02x".format(byte)
        }

/**
 * The key is built from allAttributes rather than attributes, and id is left out.
 */
internal fun SignalEvent.hash(): String =
    "$sessionId$type$instanceGuid$token$pageId$context$allAttributes"
        .toByteArray()
        .let {
            val bytes =
                MessageDigest
                    .getInstance("SHA-256")
                    .digest(it)
            bytes
        }.joinToString("") { byte ->
            "%02x".format(byte)
        }
