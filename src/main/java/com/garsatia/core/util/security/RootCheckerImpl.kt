/*
 * Decides whether the device looks rooted by running a series of independent probes and reporting
 * true if any one of them fires. The probes check for installed packages, su or magisk files in
 * the PATH directories, getprop values, read-write mounts, build tags, `which su` output, running
 * process names, and an optional native check. checkSecurity chains them with short-circuit OR, so
 * the first positive result stops the rest from running. Lists of packages, paths, properties and
 * mount points come from RootIndicators, and shell output is read through the two Scanner helpers.
 */
package com.garsatia.core.util.security

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.garsatia.core.util.DeviceUtils
import com.garsatia.core.util.logging.AppLogger
import dagger.Lazy
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.Scanner

/**
 * The native checker is held as a Lazy, so it is only created when checkNativeRoot calls get(),
 * which happens only if checkNative is true and every earlier probe returned false.
 */
internal class RootCheckerImpl(
    private val appProvider: Context,
    private var rootCheckerNative: Lazy<NativeRootChecker>,
) : RootChecker {

    companion object {
        /**
         * canonicalName is null for local or anonymous classes, so simpleName is the fallback.
         */
        private val LOG_TAG = RootCheckerImpl::class.java.canonicalName ?: RootCheckerImpl::class.java.simpleName
    }

    fun isTestKeysBuild(): Boolean {
        // Build.TAGS may be null, so a null Boolean can reach DeviceUtils.isTrue.
        return DeviceUtils.isTrue(Build.TAGS?.contains("test-keys", ignoreCase = true))
    }

    fun hasSuBinary(): Boolean {
        var process: Process? = null
        return try {
            // Any failure here, from starting the process to reading its first line, is caught
            // below and counts as not detected; finally destroys the process either way.
            process = Runtime.getRuntime().exec(arrayOf("which", "su"))
            val bufferedReader = BufferedReader(InputStreamReader(process?.inputStream))
            val line = bufferedReader.readLine()
            line.isNotEmpty()
        } catch (e: Exception) {
            AppLogger.debug(LOG_TAG, "Error checking for su binary: ${e.message}")
            false
        } finally {
            process?.destroy()
        }
    }

    override fun checkSecurity(
        checkNative: Boolean,
    ): Boolean {
        // Probes run in this order and stop at the first true, so later probes are neither run nor
        // logged once an earlier one detects root.
        return (
            checkPackagesInstalled(
                RootIndicators.managementPackages(),
                "checking ROOT management application existence",
                "ROOT management application detected",
                "ROOT management application not found",
            ) ||
                checkPackagesInstalled(
                    RootIndicators.dangerousPackages(),
                    "checking ROOT dangerous application existence",
                    "ROOT dangerous application detected",
                    "ROOT dangerous application not found",
                ) ||
                hasRootFileInPath("su") ||
                hasDangerousProperties(
                    RootIndicators.dangerousProperties(),
                ) ||
                hasSuspiciousMounts() ||
                isTestKeysBuild() ||
                hasSuBinary() ||
                isRootedWithNativeCheck(checkNative) ||
                hasRootProcessRunning(appProvider.applicationContext)
            )
    }

    fun hasSuspiciousMounts(): Boolean {
        var suspiciousMount = false
        val mountDirectories = runCommandLines("mount")
        // Every line is checked without stopping early, so each suspicious mount gets logged.
        // Example: "dev on /system type ext4 (rw,seclabel)" gives mount point "/system" and
        // options "rw,seclabel". A null result from runCommandLines leaves the result false.
        mountDirectories?.forEach { mountDirectory ->
            val parts = mountDirectory.split(" ")
            if (parts.size < 6) {
                AppLogger.debug(LOG_TAG, "mount directory $mountDirectory wrong format")
            } else {
                val mountPoint = parts[2]
                val mountOptions = parts[5].replace("(", "").replace(")", "")
                suspiciousMount = hasRwMountForPath(mountPoint, mountOptions) || suspiciousMount
            }
        }
        return suspiciousMount
    }

    fun checkNativeRoot(): Boolean {
        val nativeChecker = this.rootCheckerNative.get()
        // the native checker reports false when its library could not be loaded
        val b: Boolean? = if (nativeChecker.isRooted()) null else false
        if (b != null) {
            AppLogger.debug(LOG_TAG, "Native library failed to load, diagnosis of rooting Natively is not possible")
            return false
        } else {
            // Builds candidate su paths by plain concatenation, so each PATH directory entry must
            // already end with a separator.
            val paths: ArrayList<Any> = ArrayList()
            for (path in RootIndicators.pathDirectories()) {
                paths.add(path + "su")
            }
            return try {
                // The rooted flag is cleared before checkTampering and set back to true only after
                // a successful call; an UnsatisfiedLinkError leaves it false.
                nativeChecker.setRooted(false)
                nativeChecker.checkTampering(paths.toTypedArray()).also {
                    AppLogger.debug(LOG_TAG, "native rooting check = $it")
                    nativeChecker.setRooted(true)
                }
            } catch (e: UnsatisfiedLinkError) {
                AppLogger.debug(LOG_TAG, "Failed to link native lib with message: ${e.message}")
                false
            }
        }
    }

    fun checkPackagesInstalled(
        packages: List<String>,
        checkMessage: String,
        detectionMessage: String,
        errorMessage: String,
    ): Boolean {
        val pm = appProvider.applicationContext.packageManager
        var containsPackage = false
        // The loop does not stop on the first match, so every installed package is logged. Only
        // NameNotFoundException counts as "not installed"; any other exception propagates to the
        // caller.
        for (p in packages) {
            try {
                AppLogger.debug(LOG_TAG, "$checkMessage $p")
                // API 33 and later use the PackageInfoFlags overload; older releases use the
                // deprecated int-flags form.
                if (Build.VERSION.SDK_INT >= 33) {
                    pm.getPackageInfo(p, PackageManager.PackageInfoFlags.of(0))
                } else {
                    @Suppress("DEPRECATION")
                    pm.getPackageInfo(p, 0)
                }
                AppLogger.debug(LOG_TAG, "$detectionMessage: $p")
                containsPackage = true
            } catch (e: PackageManager.NameNotFoundException) {
                AppLogger.debug(LOG_TAG, "$errorMessage: $p, more information: ${e.message}")
            }
        }
        return containsPackage
    }

    fun isRootedWithNativeCheck(checkNative: Boolean): Boolean {
        // When checkNative is false, both the native check and the magisk file check are skipped.
        val rooted = checkNative && (checkNativeRoot() || hasMagisk())
        return rooted
    }

    private fun runCommandLines(command: String): List<String>? {
        return try {
            Runtime.getRuntime().exec(command)?.inputStream?.let { stream ->
                val output = Scanner(stream).useDelimiter("\\A").next()
                output.split("\n")
            }
        } catch (e: Exception) {
            AppLogger.debug(LOG_TAG, "Failed to read mount directories: ${e.message}")
            null
        }
    }

    private fun readSystemProperties(command: String): Map<String, String>? {
        return try {
            Runtime.getRuntime().exec(command)?.inputStream?.let { stream ->
                val output = Scanner(stream).useDelimiter("\\A").next()
                // Lines are split on every ":", so a line without exactly one colon maps its first
                // piece to an empty value. A repeated key keeps its last value, and keys and
                // values keep any surrounding spaces or brackets.
                output.split("\n").associate { line ->
                    val parts = line.split(":")
                    if (parts.size == 2) {
                        parts[0] to parts[1]
                    } else {
                        parts[0] to ""
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.debug(LOG_TAG, "Failed to read system properties: ${e.message}")
            null
        }
    }

    fun hasRootFileInPath(
        fileName: String,
    ): Boolean {
        var fileDetected = false
        for (path in RootIndicators.pathDirectories()) {
            val file = "$path$fileName"
            // File joins the directory and name; the concatenated string is only used for the log
            // message.
            val isFileExists = File(path, fileName).exists()
            if (isFileExists) {
                AppLogger.debug(LOG_TAG, "file $file detected in PATH")
                fileDetected = true
            }
        }
        return fileDetected
    }

    fun hasDangerousProperties(properties: List<Pair<String, String>>): Boolean {
        val pairs: Map<String, String> =
            properties.associate { (key, value) -> key to value }
        val system: Map<String, String>? = readSystemProperties("getprop")
        var checkDangerousProps = false

        // Matching needs exact equality of both key and value against the parsed getprop text; a
        // null property map means nothing is found.
        for (entry in pairs.entries) {
            system?.let {
                for (ent in it.entries) {
                    val found = ent.key == entry.key && ent.value == entry.value
                    if (found) {
                        AppLogger.debug(LOG_TAG, "Dangerous property found: $entry")
                        checkDangerousProps = true
                    }
                }
            }
        }
        return checkDangerousProps
    }

    fun hasMagisk(): Boolean {
        return hasRootFileInPath("magisk")
    }

    fun hasRootProcessRunning(context: Context): Boolean {
        return try {
            val actm = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The names are matched case-sensitively. A RuntimeException, including a failed cast
            // or a null process list, is treated as not detected.
            var isRooted =
                actm.runningAppProcesses.any { process ->
                    process.processName.contains(
                        "superuser",
                    ) || process.processName.contains("supersu")
                }
            isRooted
        } catch (e: RuntimeException) {
            AppLogger.debug(LOG_TAG, "Error checking for root in running services: ${e.message}")
            false
        }
    }

    private fun hasRwMountForPath(
        mountPoint: String,
        opts: String,
    ): Boolean {
        var hasRwPermission = false
        // Only mount points listed in rwMountPaths are examined. Any option starting with "rw", in
        // any case, counts; for example, "ro,seclabel" gives false.
        if (mountPoint in RootIndicators.rwMountPaths()) {
            for (o in opts.split(",")) {
                if (o.startsWith("rw", ignoreCase = true)) {
                    AppLogger.debug(
                        LOG_TAG,
                        "path $mountPoint with rw permissions",
                    )
                    hasRwPermission = true
                }
            }
        }
        return hasRwPermission
    }
}
