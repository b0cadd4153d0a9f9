package com.garsatia.core.util.security

/**
 * Stand-in for the SDK's native (JNI) root check, whose library is not in this tree: a device check that can't run
 * here. It always answers "not rooted".
 */
internal class RootCheckerNative : NativeRootChecker {
    private var rooted = false

    override fun isRooted(): Boolean = rooted

    override fun setRooted(rooted: Boolean) {
        this.rooted = rooted
    }

    override fun checkTampering(values: Array<Any?>?): Boolean = false
}
