/*
 * Orders broadcasts oldest first by createdAt; compareValues puts a null createdAt before any
 * non-null one.
 */
package com.garsatia.core.repository.services

import com.garsatia.core.repository.broadcastsdb.entities.Broadcast

class BroadcastEntryComparator : Comparator<Broadcast> {
  override fun compare(o1: Broadcast, o2: Broadcast): Int {
    return compareValues(o1.createdAt, o2.createdAt)
  }
}
