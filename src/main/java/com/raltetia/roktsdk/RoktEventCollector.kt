/*
 * Holds a RoktEventListener together with an androidx Lifecycle as read-only properties.
 */
package com.raltetia.roktsdk

import androidx.lifecycle.Lifecycle

class RoktEventCollector(val listener: RoktEventListener, val lifecycle: Lifecycle)
