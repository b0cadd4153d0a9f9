package com.garsatia.core.util.security

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Debug

/**
 * [SecurityManager] on this device. The root verdict comes from [rootChecker] and is kept in [preferences], so the
 * slower checks run again only while the device has not been found rooted.
 */
internal class SecurityManagerImpl(
    private val rootChecker: RootChecker,
    private val preferences: SharedPreferences,
) : SecurityManager {
    /**
     * Set by each call that takes a context; the no-argument checks return null until one of those
     * has run.
     */
    private var context: Context? = null

    override fun isEmulator(): Boolean? = context?.let { isEmulatorDetected(it) }

    override fun isEmulatorDetected(context: Context): Boolean {
        // Kept so isEmulator, isHooked and isDebuggable can run again later without a context.
        this.context = context
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE in listOf("goldfish", "ranchu") || Build.PRODUCT.contains("sdk")
    }

    /**
     * waitingForDebugger covers the app being paused while a debugger has not yet attached.
     */
    override fun isDebuggerAttached(): Boolean = Debug.isDebuggerConnected() || Debug.waitingForDebugger()

    override fun getDebuggerInfo(context: Context): String? = if (isDebuggerAttached() == true) "attached" else null

    override fun isHooked(): Boolean? = context?.let { checkHooked(it) }

    /** Hooking frameworks leave their classes loadable in the app's process. */
    override fun checkHooked(context: Context): Boolean {
        this.context = context
        return listOf("de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS").any {
            try {
                // initialize = false loads the class without running its static initializers.
                Class.forName(it, false, context.classLoader)
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }
    }

    override fun isDebuggable(): Boolean? = context?.let { checkDebuggable(it) }

    override fun checkDebuggable(context: Context): Boolean {
        this.context = context
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    /** Rooted: once found rooted the device stays so; until then every call runs the checks, native ones included. */
    override fun isTampered(): Boolean {
        // A stored true returns at once, so a rooted verdict is never recomputed or cleared here.
        if (preferences.getBoolean(ROOTED, false)) return true
        val rooted = rootChecker.checkSecurity(true)
        // Only a positive result is stored; a negative one is checked again on the next call.
        if (rooted) preferences.edit().putBoolean(ROOTED, true).apply()
        return rooted
    }

    override fun getTamperReason(context: Context): String? = if (isTampered()) "rooted" else null

    private companion object {
        const val ROOTED = "device_rooted"
    }
}
