package com.garsatia.core.util.biometrics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.biometric.BiometricManager

/** [BiometricSupport] implementation. */
class BiometricSupportImpl(
    private val context: Context
) : BiometricSupport {
    /**
     * Any exception from the lookup is treated as unavailable, so this never throws.
     */
    override fun isAvailable(): Boolean = try {
        val manager = BiometricManager.from(context)
        // Both conditions must hold: an API level below R reports false whatever the manager
        // returns.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == 0
    } catch (e: Exception) {
        false
    }

    override fun getAlgorithms(): Array<String> {
        val algorithms = mutableListOf<String>()
        if (hasFingerprintFeature()) {
            algorithms.add("fingerprint")
        }
        if (hasFaceFeature()) {
            algorithms.add("face")
        }
        if (hasIrisFeature()) {
            algorithms.add("iris")
        }
        // The result is never empty: with no feature detected it is exactly ["none"].
        if (algorithms.isEmpty()) {
            algorithms.add("none")
        }
        return algorithms.toTypedArray()
    }

    /**
     * Fingerprint is supported if it's supported on the SDK and device.
     */
    fun hasFingerprintFeature(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                context.packageManager?.hasSystemFeature(
                    PackageManager.FEATURE_FINGERPRINT
                ) ?: false

    /**
     * Face auth is supported if it's supported on the SDK and device.
     */
    fun hasFaceFeature(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                context.packageManager?.hasSystemFeature(
                    PackageManager.FEATURE_FACE
                ) ?: false

    /**
     * Iris auth is supported if it's supported on the SDK and device.
     */
    fun hasIrisFeature(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                context.packageManager?.hasSystemFeature(
                    PackageManager.FEATURE_IRIS
                ) ?: false
}
