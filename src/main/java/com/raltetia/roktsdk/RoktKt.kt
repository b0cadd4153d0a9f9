/*
 * Exposes the current environment, falling back to Stage when the implementation reports none.
 */
package com.raltetia.roktsdk

val Rokt.environment: Rokt.Environment
    get() {
        return roktImplementation.getEnvironment() ?: Rokt.Environment.Stage
    }
