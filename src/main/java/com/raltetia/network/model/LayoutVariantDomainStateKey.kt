/*
 * Defines a single-constant enum, OfferComplete, whose string property and serialized name are
 * both "offerComplete". The companion builds the enum serializer lazily and returns that cached
 * instance from serializer().
 */
package com.raltetia.network.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

@Serializable
public enum class LayoutVariantDomainStateKey(public val string: String) {
    @SerialName("offerComplete")
    OfferComplete("offerComplete");

    public companion object {
        /**
         * PUBLICATION mode lets concurrent first callers each build a serializer, but only one
         * result is kept.
         */
        private val cachedSerializerDelegate = lazy(LazyThreadSafetyMode.PUBLICATION) {
    createAnnotatedEnumSerializer("com.raltetia.network.model.LayoutVariantDomainStateKey", values(), arrayOf("offerComplete"), arrayOf(null))
  }

        private val cachedSerializer: KSerializer<LayoutVariantDomainStateKey>
    get() = cachedSerializerDelegate.value

        @JvmStatic
        public fun serializer(): KSerializer<LayoutVariantDomainStateKey> = cachedSerializer
    }
}
