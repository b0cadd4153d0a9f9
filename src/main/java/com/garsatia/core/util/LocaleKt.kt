/*
 * Exposes Locale.toLanguageTag under another name, returning a BCP 47 tag such as en-US.
 */
package com.garsatia.core.util

import java.util.Locale

internal fun Locale.toLanguageTag2(): String = toLanguageTag()
