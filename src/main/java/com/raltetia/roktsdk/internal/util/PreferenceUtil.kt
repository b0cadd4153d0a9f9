package com.raltetia.roktsdk.internal.util

/**
 * Package name of the library itself, kept private so only this file can use it.
 */
private const val LIBRARY_PACKAGE_NAME = "com.raltetia.roktsdk"
