/*
 * Declares access to the broadcasts table: getAll and deleteAll are suspending calls that take a
 * Continuation, while insert blocks.
 */
package com.garsatia.core.repository.broadcastsdb.dao;

import com.garsatia.core.repository.broadcastsdb.entities.Broadcast;

import kotlin.coroutines.Continuation;

public interface BroadcastsDao {
    Object deleteAll(Continuation continuation) throws Exception;

    Object getAll(Continuation continuation) throws Exception;

    void insert(Broadcast broadcast);
}
