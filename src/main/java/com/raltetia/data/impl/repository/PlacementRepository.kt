package com.raltetia.data.impl.repository

import app.config.LocalCache
import app.font.FontDownloader
import app.font.FontStorage

/** The session the server hands out in each experience response (rokt-session-id on the next requests). */
interface SessionStore {
    fun getSessionId(): String?
    fun updateSessionId(sessionId: String)
    /**
     * Defaults to the stored id; implementations may override it.
     */
    fun currentSessionId(): String? = getSessionId()
}

/** Keeps the session id in the SDK's preferences, per tag id, with the time it was last set. */
class PlacementRepository(
    private val timeProvider: FontStorage,
    private val sdkConfig: LocalCache,
    private val preferenceUtil: FontDownloader,
    private val roktTagId: String,
) : SessionStore {
    /**
     * The tag id prefixes every key, so each tag keeps its own session.
     */
    override fun getSessionId(): String? = preferenceUtil.getString("${roktTagId}_session_id")

    override fun updateSessionId(sessionId: String) {
        preferenceUtil.putString("${roktTagId}_session_id", sessionId)
        // Written with the id, e.g. "abc_session_timestamp" for tag "abc", recording when it was
        // last set.
        preferenceUtil.putLong("${roktTagId}_session_timestamp", timeProvider.now())
    }
}
