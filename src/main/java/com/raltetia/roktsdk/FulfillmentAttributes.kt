/*
 * Contract for passing string key-value attributes on to a receiver.
 */
package com.raltetia.roktsdk

interface FulfillmentAttributes {
    fun sendAttributes(attributes: Map<String, String>)
}
