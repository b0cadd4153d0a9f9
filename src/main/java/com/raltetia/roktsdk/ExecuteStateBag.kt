/*
 * Holds one execute request's view name, attributes, callbacks, placeholder widgets and timing.
 */
package com.raltetia.roktsdk

import java.lang.ref.WeakReference

/**
 * The callback and widgets are held weakly, so this bag does not keep them alive;
 * eventEndTimeStamp stays 0 until it is set.
 */
data class ExecuteStateBag(
    val viewName: String,
    val partnerAttributes: Map<String, String>,
    val callback: WeakReference<Rokt.RoktCallback?>? = null,
    val placeholders: Map<String, WeakReference<Widget?>?>?,
    val eventStartTimestamp: Long = System.currentTimeMillis(),
    var eventEndTimeStamp: Long = 0L,
    val roktEventCallback: Rokt.RoktEventCallback? = null
)
