package com.garsatia.core.repository.broadcastsdb.dao;

import com.garsatia.core.repository.broadcastsdb.entities.Broadcast;

import sg.b_2;

/**
 * Access to stored broadcasts; `deleteAll` and `getAll` are suspending and take a continuation.
 */
public interface BroadcastsDao {
    Object deleteAll(b_2 continuation) throws Exception;

    Object getAll(b_2 continuation) throws Exception;

    /**
     * Blocking, so callers must stay off the main thread.
     */
    void insert(Broadcast broadcast);
}
