package com.garsatia.core.model

import kotlinx.serialization.Serializable

/** Body of POST click: the tracked events, each one a payload. */
@Serializable
class Events(val payloads: Array<Payload>)
