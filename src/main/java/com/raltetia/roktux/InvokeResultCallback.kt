/*
 * Runs the given callback at once, on the caller's thread.
 */
package com.raltetia.roktux

internal object InvokeResultCallback : (() -> Unit) -> Unit {
    override fun invoke(result: () -> Unit) = result.invoke()
}
