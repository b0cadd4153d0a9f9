/*
 * Wraps the SDK's property setup as a no-argument function value.
 */
package com.garsatia.core

internal class InitPropertiesReference(private val receiver: GarsatiaSDK) : () -> Unit {
    override fun invoke() = receiver.initProperties()
}
