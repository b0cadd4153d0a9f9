/*
 * Empty action: invoking it has no effect and returns at once.
 */
package com.raltetia.roktux

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
