/*
 * Holds a snapshot of device and environment settings, such as emulator, root and debugger checks,
 * input method and animation scales, and carries it either as kotlinx.serialization data or
 * through an Android Parcel. writeToParcel and CREATOR.createFromParcel form a pair that must
 * handle the same fields, in the same order, with the same encoding, because a Parcel carries no
 * field names. equals and hashCode cover every field, which keeps the two consistent. All fields
 * are private vals, so an instance never changes after construction.
 */
package com.garsatia.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DeviceProperties(
    private val isEmulator: Boolean? = false,
    private val isRooted: Boolean? = false,
    private val isDebuggerAttached: Boolean? = false,
    private val installationSource: String? = null,
    private val isSupportedOsVersion: Boolean? = false,
    private val isHookedUp: Boolean? = false,
    private val isCodeIntegrityBreached: Boolean? = false,
    private val nonMarketAppsAllowed: Boolean? = false,
    private val adbEnabled: Boolean? = false,
    private val isDeveloperOptionsEnabled: Boolean? = false,
    private val biometricProperties: BiometricProperties? = null,
    private val multiUserSupport: Boolean? = false,
    private val defaultInputMethod: String? = null,
    @SerialName("IsTouchExplorationEnabled")
    private val isTouchExplorationEnabled: Boolean? = false,
    private val isKeyguardSecured: Boolean? = false,
    private val fontScale: Float? = null,
    private val screenOffTimeout: Int? = null,
    private val transitionAnimationScale: Float? = null,
    private val windowAnimationScale: Float? = null,
    private val time12Or24: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceProperties> = object : Parcelable.Creator<DeviceProperties> {
            // Each flagged field first reads its presence int and reads a second value only when
            // that flag is non-zero, so a null consumes one int and a present value consumes two.
            // For example, the ints 1, 0 decode to isEmulator = false, while a lone 0 decodes to
            // null and the next int then belongs to isRooted.
            override fun createFromParcel(`in`: Parcel): DeviceProperties {
                // Kotlin evaluates named arguments in the order they appear at the call site, so
                // the sequence of lines below is the read order and must match writeToParcel line
                // for line.
                return DeviceProperties(
                    isEmulator = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    isRooted = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    isDebuggerAttached = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    installationSource = `in`.readString(),
                    isSupportedOsVersion = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    isHookedUp = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    isCodeIntegrityBreached = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    nonMarketAppsAllowed = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    adbEnabled = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    isDeveloperOptionsEnabled = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    biometricProperties = if (`in`.readInt() == 0) null else BiometricProperties.CREATOR.createFromParcel(`in`),
                    multiUserSupport = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    defaultInputMethod = `in`.readString(),
                    isTouchExplorationEnabled = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    isKeyguardSecured = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    fontScale = if (`in`.readInt() == 0) null else `in`.readFloat(),
                    screenOffTimeout = if (`in`.readInt() == 0) null else `in`.readInt(),
                    transitionAnimationScale = if (`in`.readInt() == 0) null else `in`.readFloat(),
                    windowAnimationScale = if (`in`.readInt() == 0) null else `in`.readFloat(),
                    time12Or24 = `in`.readString()
                )
            }

            // Called when the framework needs a typed array of this Parcelable; every element
            // starts as null.
            override fun newArray(size: Int): Array<DeviceProperties?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the special content this
     * bitmask reports.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a presence flag: 0 for null, 1 when a value follows.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A present Boolean is written as two ints: 1 for presence, then 1 or 0 for the value.
        // This keeps false and null distinguishable, as 1,0 versus a lone 0.
        if (isEmulator == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isEmulator) 1 else 0)
        }
        if (isRooted == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isRooted) 1 else 0)
        }
        if (isDebuggerAttached == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isDebuggerAttached) 1 else 0)
        }
        // installationSource is written without a presence flag because writeString records null
        // on its own, and createFromParcel reads it back with readString at this same position.
        dest.writeString(installationSource)
        if (isSupportedOsVersion == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isSupportedOsVersion) 1 else 0)
        }
        if (isHookedUp == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isHookedUp) 1 else 0)
        }
        if (isCodeIntegrityBreached == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isCodeIntegrityBreached) 1 else 0)
        }
        if (nonMarketAppsAllowed == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (nonMarketAppsAllowed) 1 else 0)
        }
        if (adbEnabled == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (adbEnabled) 1 else 0)
        }
        if (isDeveloperOptionsEnabled == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isDeveloperOptionsEnabled) 1 else 0)
        }
        // The nested object's own writeToParcel appends its data right after the flag.
        // createFromParcel hands the parcel at this position to BiometricProperties.CREATOR, so
        // both sides of that class must stay in step for the fields after it to line up.
        if (biometricProperties == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            biometricProperties.writeToParcel(dest, flags)
        }
        if (multiUserSupport == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (multiUserSupport) 1 else 0)
        }
        dest.writeString(defaultInputMethod)
        if (isTouchExplorationEnabled == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isTouchExplorationEnabled) 1 else 0)
        }
        if (isKeyguardSecured == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isKeyguardSecured) 1 else 0)
        }
        // Float and Int values follow the same flag scheme but are written with writeFloat or
        // writeInt; for example, a fontScale of 1.5 becomes int 1 followed by float 1.5.
        if (fontScale == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeFloat(fontScale)
        }
        if (screenOffTimeout == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeInt(screenOffTimeout)
        }
        if (transitionAnimationScale == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeFloat(transitionAnimationScale)
        }
        if (windowAnimationScale == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1)
            dest.writeFloat(windowAnimationScale)
        }
        // This is the last value in the stream. A field added to the class must be written here
        // and read in createFromParcel at matching positions, or every later read is shifted.
        dest.writeString(time12Or24)
    }

    /**
     * Compares the fields in declaration order and returns false at the first mismatch; a null
     * field equals only a null field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceProperties) return false

        if (isEmulator != other.isEmulator) return false
        if (isRooted != other.isRooted) return false
        if (isDebuggerAttached != other.isDebuggerAttached) return false
        if (installationSource != other.installationSource) return false
        if (isSupportedOsVersion != other.isSupportedOsVersion) return false
        if (isHookedUp != other.isHookedUp) return false
        if (isCodeIntegrityBreached != other.isCodeIntegrityBreached) return false
        if (nonMarketAppsAllowed != other.nonMarketAppsAllowed) return false
        if (adbEnabled != other.adbEnabled) return false
        if (isDeveloperOptionsEnabled != other.isDeveloperOptionsEnabled) return false
        if (biometricProperties != other.biometricProperties) return false
        if (multiUserSupport != other.multiUserSupport) return false
        if (defaultInputMethod != other.defaultInputMethod) return false
        if (isTouchExplorationEnabled != other.isTouchExplorationEnabled) return false
        if (isKeyguardSecured != other.isKeyguardSecured) return false
        // The casts to Any? make == call Float.equals instead of IEEE comparison, so NaN equals
        // NaN and 0.0f differs from -0.0f. This matches the Float.hashCode used in hashCode.
        if ((fontScale as Any?) != (other.fontScale as Any?)) return false
        if (screenOffTimeout != other.screenOffTimeout) return false
        if ((transitionAnimationScale as Any?) != (other.transitionAnimationScale as Any?)) return false
        if ((windowAnimationScale as Any?) != (other.windowAnimationScale as Any?)) return false
        return time12Or24 == other.time12Or24
    }

    /**
     * Folds the field hashes with multiplier 31 over the same fields that equals checks, with a
     * null field contributing 0. An instance with every field null hashes to 0, and Int overflow
     * simply wraps.
     */
    override fun hashCode(): Int {
        var result = isEmulator?.hashCode() ?: 0
        result = 31 * result + (isRooted?.hashCode() ?: 0)
        result = 31 * result + (isDebuggerAttached?.hashCode() ?: 0)
        result = 31 * result + (installationSource?.hashCode() ?: 0)
        result = 31 * result + (isSupportedOsVersion?.hashCode() ?: 0)
        result = 31 * result + (isHookedUp?.hashCode() ?: 0)
        result = 31 * result + (isCodeIntegrityBreached?.hashCode() ?: 0)
        result = 31 * result + (nonMarketAppsAllowed?.hashCode() ?: 0)
        result = 31 * result + (adbEnabled?.hashCode() ?: 0)
        result = 31 * result + (isDeveloperOptionsEnabled?.hashCode() ?: 0)
        result = 31 * result + (biometricProperties?.hashCode() ?: 0)
        result = 31 * result + (multiUserSupport?.hashCode() ?: 0)
        result = 31 * result + (defaultInputMethod?.hashCode() ?: 0)
        result = 31 * result + (isTouchExplorationEnabled?.hashCode() ?: 0)
        result = 31 * result + (isKeyguardSecured?.hashCode() ?: 0)
        result = 31 * result + (fontScale?.hashCode() ?: 0)
        result = 31 * result + (screenOffTimeout?.hashCode() ?: 0)
        result = 31 * result + (transitionAnimationScale?.hashCode() ?: 0)
        result = 31 * result + (windowAnimationScale?.hashCode() ?: 0)
        result = 31 * result + (time12Or24?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field by name, including biometricProperties through its own toString.
     */
    override fun toString(): String {
        return "DeviceProperties(isEmulator=$isEmulator, isRooted=$isRooted, isDebuggerAttached=$isDebuggerAttached, installationSource=$installationSource, isSupportedOsVersion=$isSupportedOsVersion, isHookedUp=$isHookedUp, isCodeIntegrityBreached=$isCodeIntegrityBreached, nonMarketAppsAllowed=$nonMarketAppsAllowed, adbEnabled=$adbEnabled, isDeveloperOptionsEnabled=$isDeveloperOptionsEnabled, biometricProperties=$biometricProperties, multiUserSupport=$multiUserSupport, defaultInputMethod=$defaultInputMethod, isTouchExplorationEnabled=$isTouchExplorationEnabled, isKeyguardSecured=$isKeyguardSecured, fontScale=$fontScale, screenOffTimeout=$screenOffTimeout, transitionAnimationScale=$transitionAnimationScale, windowAnimationScale=$windowAnimationScale, time12Or24=$time12Or24)"
    }
}
