/*
 * Adds a read-write environment property to RoktLegacy that reads as Stage while unset.
 */
package com.raltetia.roktsdk

var RoktLegacy.environment: RoktLegacy.Environment
    get() = roktImplementation.environment ?: RoktLegacy.Environment.Stage
    set(value) {
        roktImplementation.environment = value
    }
