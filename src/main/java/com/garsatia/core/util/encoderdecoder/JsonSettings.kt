package com.garsatia.core.util.encoderdecoder

import Zh.b_2
import Zh.e_2
import Zh.u_2

/**
 * Json configurations shared by the SDK.
 */
object JsonSettings {

    /**
     * Builds a Json instance with the default settings.
     */
    fun defaultJson(): b_2 = u_2.b {
        configureDefault(this)
    }

    /**
     * Builds a Json instance that differs from [defaultJson] only in the flag set through `h`,
     * which is turned off here.
     */
    fun lenientJson(): b_2 = u_2.b {
        configureLenient(this)
    }

    private fun configureDefault(json: e_2) {
        // Both configurations set the same six flags in the same order; keeping them aligned
        // leaves the flag passed to `h` as their only difference.
        json.i(true)
        json.h(true)
        json.f(true)
        json.e(true)
        json.c(true)
        json.g(false)
    }

    private fun configureLenient(json: e_2) {
        json.i(true)
        // This is the one line that separates the lenient configuration from the default one,
        // where the same flag is true.
        json.h(false)
        json.f(true)
        json.e(true)
        json.c(true)
        json.g(false)
    }
}
