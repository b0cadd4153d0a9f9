package com.garsatia.core.util.logging

import timber.log.Timber

/**
 * Centralized logging utility for the application.
 */
object AppLogger {
    /**
     * Log a debug message.
     *
     * @param tag The tag identifying the source component.
     * @param message The message to log.
     */
    fun debug(
        tag: String,
        message: String?,
    ) {
        // Every level starts by selecting the tag with `tag`, so the tag applies only to the single
        // message logged after it.
        Timber
            .tag(tag)
            .d(message)
    }

    /**
     * Log an info message.
     *
     * @param tag The tag identifying the source component.
     * @param message The message to log.
     */
    fun info(
        tag: String,
        message: String?,
    ) {
        Timber
            .tag(tag)
            .i(message)
    }

    /**
     * Log a warning message.
     *
     * @param tag The tag identifying the source component.
     * @param message The message to log.
     */
    fun warn(
        tag: String,
        message: String?,
    ) {
        Timber
            .tag(tag)
            .w(message)
    }

    /**
     * Log an error message.
     *
     * @param tag The tag identifying the source component.
     * @param message The message to log.
     * @param error The throwable to log.
     */
    fun error(
        tag: String,
        message: String?,
        error: Throwable,
    ) {
        // The throwable goes ahead of the message here, and the message may be null, so an error
        // can be logged with no text.
        Timber
            .tag(tag)
            .e(error, message)
    }

    /**
     * Plants a logging tree when enabled; does nothing otherwise.
     *
     * @param enabled True to plant the logging tree.
     */
    fun enableLogging(enabled: Boolean) {
        if (enabled) {
            // Planting only happens when enabled is true, so passing false never removes a tree
            // that an earlier call planted.
            Timber.plant(
                Timber.DebugTree(),
            )
        }
    }
}
