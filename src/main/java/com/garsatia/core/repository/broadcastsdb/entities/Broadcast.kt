/*
 * Record of one broadcast with all fields nullable; toString labels it Broadcasts, not Broadcast.
 */
package com.garsatia.core.repository.broadcastsdb.entities

data class Broadcast(
    val id: Int?,

    var from: String?,
    var deviceId: String?,
    var createdAt: Long?
) {
    override fun toString(): String {
        return "Broadcasts(id=$id, from=$from, deviceId=$deviceId, createdAt=$createdAt)"
    }
}
