package com.garsatia.core.util.security

/** What RootCheckerImpl looks for: root managers, apps that need root, risky build properties, su paths. */
internal object RootIndicators {
    /**
     * Root-manager package names, each a full package id; adding an app means adding its exact id
     * here.
     */
    fun managementPackages() = listOf(
        "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
        "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su", "com.topjohnwu.magisk",
        "com.kingroot.kinguser", "com.kingo.root", "com.smedialink.oneclickroot", "com.zhiqupk.root.global",
        "com.alephzain.framaroot",
    )

    /**
     * Apps that patch other apps or need root, though they do not grant root themselves.
     */
    fun dangerousPackages() = listOf(
        "com.koushikdutta.rommanager", "com.koushikdutta.rommanager.license", "com.dimonvideo.luckypatcher",
        "com.chelpus.lackypatch", "com.ramdroid.appquarantine", "com.ramdroid.appquarantinepro",
        "com.android.vending.billing.InAppBillingService.COIN", "com.chelpus.luckypatcher",
    )

    /** getprop lines ("[key]: [value]", split at the colon) that mean a debuggable, unsecured system. */
    fun dangerousProperties() = listOf("[ro.debuggable]" to " [1]", "[ro.secure]" to " [0]")

    /**
     * Every directory ends with a slash, so a binary name can be appended directly, e.g.
     * "/system/xbin/" + "su".
     */
    fun pathDirectories() = listOf(
        "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/",
        "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/",
        "/system/xbin/", "/cache/", "/data/", "/dev/",
    )

    /** System paths that are read-only on a device that has not been tampered with. */
    fun rwMountPaths() = listOf(
        "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc",
    )
}
