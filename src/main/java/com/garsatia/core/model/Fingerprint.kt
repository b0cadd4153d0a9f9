/*
 * Holds one snapshot of device, network, locale, app and permission data in sixteen nullable
 * properties and carries it through two formats, Android Parcel and kotlinx.serialization. For
 * parcels, writeToParcel writes an int presence marker before each nested object and writes the
 * seven text fields as nullable strings. createFromParcel then reads them back in exactly that
 * order. For kotlinx.serialization, Serializer defines a sixteen-element descriptor, serialize
 * delegates to the companion's writeSelf, and deserialize rebuilds the object from either
 * sequential or indexed decoding. The element indices 0 to 15 used in the descriptor, writeSelf
 * and deserialize must stay aligned with one another.
 */
package com.garsatia.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The custom Serializer object replaces the plugin-generated one, so Fingerprint.serializer() and
 * any format encoding this class use the hand-written descriptor and key names. Every property
 * defaults to null, so Fingerprint() builds an empty instance that both formats can round-trip.
 */
@Serializable(with = Fingerprint.Serializer::class)
data class Fingerprint (

    var carrierInfo: CarrierInfo? = null,

    var networkInfo: NetworkInfo? = null,

    var connectivity: Connectivity? = null,

    var screenInfo: ScreenInfo? = null,

    var deviceInfo: DeviceInfo? = null,

    var timezoneInfo: TimezoneInfo? = null,

    var deviceLanguage: String? = null,

    var deviceCountry: String? = null,

    var appPackageName: String? = null,

    var deviceIdProvider: String? = null,

    var deviceManufacturer: String? = null,

    var deviceModel: String? = null,

    var deviceOS: String? = null,

    var location: Location? = null,

    var deviceProperties: DeviceProperties? = null,

    var permissions: Permissions? = null,

): Parcelable {
    /**
     * A bitmask of 0 declares no special objects, such as file descriptors, in this object's
     * flattened form.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A Parcel carries no field names, so the order is fixed: six nested objects, then seven
     * strings, then three more nested objects, and createFromParcel must read in exactly this
     * sequence. Example: an instance with only deviceModel set writes six 0 ints, five null
     * strings, the model string, one null string, and then three 0 ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The marker is 0 for null and 1 for present, and only a present object writes its own
        // bytes after it, so the reader knows whether the next bytes belong to a CarrierInfo.
        dest.writeInt(if (carrierInfo == null) 0 else 1)
        if (carrierInfo != null) {
            carrierInfo?.writeToParcel(dest, flags)
        }
        dest.writeInt(if (networkInfo == null) 0 else 1)
        if (networkInfo != null) {
            networkInfo?.writeToParcel(dest, flags)
        }
        dest.writeInt(if (connectivity == null) 0 else 1)
        if (connectivity != null) {
            connectivity?.writeToParcel(dest, flags)
        }
        dest.writeInt(if (screenInfo == null) 0 else 1)
        if (screenInfo != null) {
            screenInfo?.writeToParcel(dest, flags)
        }
        dest.writeInt(if (deviceInfo == null) 0 else 1)
        if (deviceInfo != null) {
            deviceInfo?.writeToParcel(dest, flags)
        }
        dest.writeInt(if (timezoneInfo == null) 0 else 1)
        if (timezoneInfo != null) {
            timezoneInfo?.writeToParcel(dest, flags)
        }
        // Strings need no marker because writeString accepts null and readString gives null back
        // for it.
        dest.writeString(deviceLanguage)
        dest.writeString(deviceCountry)
        dest.writeString(appPackageName)
        dest.writeString(deviceIdProvider)
        dest.writeString(deviceManufacturer)
        dest.writeString(deviceModel)
        dest.writeString(deviceOS)
        // Location, DeviceProperties and Permissions come after the strings, so their markers
        // follow deviceOS in the stream.
        dest.writeInt(if (location == null) 0 else 1)
        if (location != null) {
            location?.writeToParcel(dest, flags)
        }
        dest.writeInt(if (deviceProperties == null) 0 else 1)
        if (deviceProperties != null) {
            deviceProperties?.writeToParcel(dest, flags)
        }
        dest.writeInt(if (permissions == null) 0 else 1)
        if (permissions != null) {
            permissions?.writeToParcel(dest, flags)
        }
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable machinery finds it as the static
     * CREATOR field. It also hosts writeSelf for the serializer.
     */
    companion object CREATOR : Parcelable.Creator<Fingerprint> {
        override fun createFromParcel(parcel: Parcel): Fingerprint {
            // Each readInt consumes the presence marker written by writeToParcel. A 0 yields null
            // without reading further, and any other value hands the parcel to the nested type's
            // reader, which must consume exactly the bytes that type wrote.
            val carrierInfo = if (parcel.readInt() == 0) null else CarrierInfo.createFromParcel(parcel)
            val networkInfo = if (parcel.readInt() == 0) null else NetworkInfo.createFromParcel(parcel)
            val connectivity = if (parcel.readInt() == 0) null else Connectivity.createFromParcel(parcel)
            val screenInfo = if (parcel.readInt() == 0) null else ScreenInfo.CREATOR.createFromParcel(parcel)
            val deviceInfo = if (parcel.readInt() == 0) null else DeviceInfo.createFromParcel(parcel)
            val timezoneInfo = if (parcel.readInt() == 0) null else TimezoneInfo.createFromParcel(parcel)
            // The strings are read in the same seven-field order used by writeToParcel. Swapping
            // two of these lines would silently exchange the values rather than fail.
            val deviceLanguage = parcel.readString()
            val deviceCountry = parcel.readString()
            val appPackageName = parcel.readString()
            val deviceIdProvider = parcel.readString()
            val deviceManufacturer = parcel.readString()
            val deviceModel = parcel.readString()
            val deviceOS = parcel.readString()
            // The last three markers sit after the strings, mirroring the write order.
            val location = if (parcel.readInt() == 0) null else Location.createFromParcel(parcel)
            val deviceProperties = if (parcel.readInt() == 0) null else DeviceProperties.CREATOR.createFromParcel(parcel)
            val permissions = if (parcel.readInt() == 0) null else Permissions.createFromParcel(parcel)

            // Named arguments tie each local to its property, so the argument order here does not
            // matter.
            return Fingerprint(
                carrierInfo = carrierInfo,
                networkInfo = networkInfo,
                connectivity = connectivity,
                screenInfo = screenInfo,
                deviceInfo = deviceInfo,
                timezoneInfo = timezoneInfo,
                deviceLanguage = deviceLanguage,
                deviceCountry = deviceCountry,
                appPackageName = appPackageName,
                deviceIdProvider = deviceIdProvider,
                deviceManufacturer = deviceManufacturer,
                deviceModel = deviceModel,
                deviceOS = deviceOS,
                location = location,
                deviceProperties = deviceProperties,
                permissions = permissions,
            )
        }

        /**
         * Supplies an array of the requested size in which every slot starts as null.
         */
        override fun newArray(size: Int): Array<Fingerprint?> {
            return arrayOfNulls(size)
        }

        /**
         * Writes each property at its descriptor index and skips a null property unless the
         * encoder reports that default values must be encoded; since every default is null, a null
         * value is exactly the default. With a Json instance that has encodeDefaults false, an
         * instance holding only deviceOS produces a single deviceOS key; with encodeDefaults true,
         * every key appears, and the empty ones carry null. JvmStatic exposes it as a static
         * method on Fingerprint.
         */
        @JvmStatic
        fun writeSelf(self: Fingerprint, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if(output.shouldEncodeElementDefault(serialDesc, 0) || self.carrierInfo != null) {
                // The nullable variant is used even for non-null values so that the same call also
                // covers the encode-defaults case, where null must be written.
                output.encodeNullableSerializableElement(serialDesc, 0, CarrierInfo.serializer(), self.carrierInfo)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 1) || self.networkInfo != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, NetworkInfo.serializer(), self.networkInfo)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 2) || self.connectivity != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, Connectivity.serializer(), self.connectivity)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 3) || self.screenInfo != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, ScreenInfo.serializer(), self.screenInfo)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 4) || self.deviceInfo != null) {
                output.encodeNullableSerializableElement(serialDesc, 4, DeviceInfo.serializer(), self.deviceInfo)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 5) || self.timezoneInfo != null) {
                output.encodeNullableSerializableElement(serialDesc, 5, TimezoneInfo.serializer(), self.timezoneInfo)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 6) || self.deviceLanguage != null) {
                output.encodeNullableSerializableElement(serialDesc, 6, String.serializer(), self.deviceLanguage)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 7) || self.deviceCountry != null) {
                output.encodeNullableSerializableElement(serialDesc, 7, String.serializer(), self.deviceCountry)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 8) || self.appPackageName != null) {
                output.encodeNullableSerializableElement(serialDesc, 8, String.serializer(), self.appPackageName)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 9) || self.deviceIdProvider != null) {
                output.encodeNullableSerializableElement(serialDesc, 9, String.serializer(), self.deviceIdProvider)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 10) || self.deviceManufacturer != null) {
                output.encodeNullableSerializableElement(serialDesc, 10, String.serializer(), self.deviceManufacturer)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 11) || self.deviceModel != null) {
                output.encodeNullableSerializableElement(serialDesc, 11, String.serializer(), self.deviceModel)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 12) || self.deviceOS != null) {
                output.encodeNullableSerializableElement(serialDesc, 12, String.serializer(), self.deviceOS)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 13) || self.location != null) {
                output.encodeNullableSerializableElement(serialDesc, 13, Location.serializer(), self.location)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 14) || self.deviceProperties != null) {
                output.encodeNullableSerializableElement(serialDesc, 14, DeviceProperties.serializer(), self.deviceProperties)
            }
            if(output.shouldEncodeElementDefault(serialDesc, 15) || self.permissions != null) {
                output.encodeNullableSerializableElement(serialDesc, 15, Permissions.serializer(), self.permissions)
            }
        }
    }

    /**
     * The hand-written KSerializer pairs a fixed descriptor with decoding that tolerates absent
     * keys, so partial input still yields a Fingerprint with nulls for the missing elements.
     */
    object Serializer : KSerializer<Fingerprint> {
        // All elements are optional; the connectivity property is written under the key "connectivityInfo".
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.garsatia.core.model.Fingerprint") {
            // Declaration order sets the element indices, from carrierInfo at 0 to permissions at
            // 15, and these must match the numbers used in writeSelf and deserialize.
            element("carrierInfo", CarrierInfo.serializer().nullable.descriptor, isOptional = true)
            element("networkInfo", NetworkInfo.serializer().nullable.descriptor, isOptional = true)
            element("connectivityInfo", Connectivity.serializer().nullable.descriptor, isOptional = true)
            element("screenInfo", ScreenInfo.serializer().nullable.descriptor, isOptional = true)
            element("deviceInfo", DeviceInfo.serializer().nullable.descriptor, isOptional = true)
            element("timezoneInfo", TimezoneInfo.serializer().nullable.descriptor, isOptional = true)
            element("deviceLanguage", String.serializer().nullable.descriptor, isOptional = true)
            element("deviceCountry", String.serializer().nullable.descriptor, isOptional = true)
            element("appPackageName", String.serializer().nullable.descriptor, isOptional = true)
            element("deviceIdProvider", String.serializer().nullable.descriptor, isOptional = true)
            element("deviceManufacturer", String.serializer().nullable.descriptor, isOptional = true)
            element("deviceModel", String.serializer().nullable.descriptor, isOptional = true)
            element("deviceOS", String.serializer().nullable.descriptor, isOptional = true)
            element("location", Location.serializer().nullable.descriptor, isOptional = true)
            element("deviceProperties", DeviceProperties.serializer().nullable.descriptor, isOptional = true)
            element("permissions", Permissions.serializer().nullable.descriptor, isOptional = true)
        }

        /**
         * Opens a structure, reads elements in one of two modes, and closes the structure before
         * building the result. endStructure must run after the last element so that the decoder
         * can finish the object.
         */
        override fun deserialize(decoder: Decoder): Fingerprint {
            val desc = descriptor
            val composite = decoder.beginStructure(desc)

            // Every local starts as null, so any element never seen in the input stays null in the
            // returned Fingerprint.
            var carrierInfo: CarrierInfo? = null
            var networkInfo: NetworkInfo? = null
            var connectivity: Connectivity? = null
            var screenInfo: ScreenInfo? = null
            var deviceInfo: DeviceInfo? = null
            var timezoneInfo: TimezoneInfo? = null
            var deviceLanguage: String? = null
            var deviceCountry: String? = null
            var appPackageName: String? = null
            var deviceIdProvider: String? = null
            var deviceManufacturer: String? = null
            var deviceModel: String? = null
            var deviceOS: String? = null
            var location: Location? = null
            var properties: DeviceProperties? = null
            var permissions: Permissions? = null

            // A format that returns true here promises every element in index order, so all
            // sixteen are read without asking for indices.
            if (composite.decodeSequentially()) {
                carrierInfo = composite.decodeNullableSerializableElement(desc, 0, CarrierInfo.serializer())
                networkInfo = composite.decodeNullableSerializableElement(desc, 1, NetworkInfo.serializer())
                connectivity = composite.decodeNullableSerializableElement(desc, 2, Connectivity.serializer())
                screenInfo = composite.decodeNullableSerializableElement(desc, 3, ScreenInfo.serializer())
                deviceInfo = composite.decodeNullableSerializableElement(desc, 4, DeviceInfo.serializer())
                timezoneInfo = composite.decodeNullableSerializableElement(desc, 5, TimezoneInfo.serializer())
                deviceLanguage = composite.decodeNullableSerializableElement(desc, 6, String.serializer())
                deviceCountry = composite.decodeNullableSerializableElement(desc, 7, String.serializer())
                appPackageName = composite.decodeNullableSerializableElement(desc, 8, String.serializer())
                deviceIdProvider = composite.decodeNullableSerializableElement(desc, 9, String.serializer())
                deviceManufacturer = composite.decodeNullableSerializableElement(desc, 10, String.serializer())
                deviceModel = composite.decodeNullableSerializableElement(desc, 11, String.serializer())
                deviceOS = composite.decodeNullableSerializableElement(desc, 12, String.serializer())
                location = composite.decodeNullableSerializableElement(desc, 13, Location.serializer())
                properties = composite.decodeNullableSerializableElement(desc, 14, DeviceProperties.serializer())
                permissions = composite.decodeNullableSerializableElement(desc, 15, Permissions.serializer())
            } else {
                // In indexed mode the decoder is asked for the next element index until it returns
                // DECODE_DONE, so keys may arrive in any order or be absent.
                loop@ while (true) {
                    // An index outside 0 to 15 ends decoding with a SerializationException that
                    // names the index.
                    when (val i = composite.decodeElementIndex(desc)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        // The current value is passed as the previous value, which the decoder can
                        // use when the same key appears more than once.
                        0 -> carrierInfo = composite.decodeNullableSerializableElement(desc, 0, CarrierInfo.serializer(), carrierInfo)
                        1 -> networkInfo = composite.decodeNullableSerializableElement(desc, 1, NetworkInfo.serializer(), networkInfo)
                        2 -> connectivity = composite.decodeNullableSerializableElement(desc, 2, Connectivity.serializer(), connectivity)
                        3 -> screenInfo = composite.decodeNullableSerializableElement(desc, 3, ScreenInfo.serializer(), screenInfo)
                        4 -> deviceInfo = composite.decodeNullableSerializableElement(desc, 4, DeviceInfo.serializer(), deviceInfo)
                        5 -> timezoneInfo = composite.decodeNullableSerializableElement(desc, 5, TimezoneInfo.serializer(), timezoneInfo)
                        6 -> deviceLanguage = composite.decodeNullableSerializableElement(desc, 6, String.serializer(), deviceLanguage)
                        7 -> deviceCountry = composite.decodeNullableSerializableElement(desc, 7, String.serializer(), deviceCountry)
                        8 -> appPackageName = composite.decodeNullableSerializableElement(desc, 8, String.serializer(), appPackageName)
                        9 -> deviceIdProvider = composite.decodeNullableSerializableElement(desc, 9, String.serializer(), deviceIdProvider)
                        10 -> deviceManufacturer = composite.decodeNullableSerializableElement(desc, 10, String.serializer(), deviceManufacturer)
                        11 -> deviceModel = composite.decodeNullableSerializableElement(desc, 11, String.serializer(), deviceModel)
                        12 -> deviceOS = composite.decodeNullableSerializableElement(desc, 12, String.serializer(), deviceOS)
                        13 -> location = composite.decodeNullableSerializableElement(desc, 13, Location.serializer(), location)
                        // The local named properties holds the deviceProperties element and is
                        // passed under that property name below.
                        14 -> properties = composite.decodeNullableSerializableElement(desc, 14, DeviceProperties.serializer(), properties)
                        15 -> permissions = composite.decodeNullableSerializableElement(desc, 15, Permissions.serializer(), permissions)
                        else -> throw SerializationException("Unknown element index $i")
                    }
                }
            }

            // This runs for both decoding modes, after the sequential reads or after DECODE_DONE
            // breaks the loop.
            composite.endStructure(desc)
            // Named arguments map the locals to the properties, so listing deviceModel before
            // deviceManufacturer here changes nothing.
            return Fingerprint(
                carrierInfo = carrierInfo,
                networkInfo = networkInfo,
                connectivity = connectivity,
                screenInfo = screenInfo,
                deviceInfo = deviceInfo,
                timezoneInfo = timezoneInfo,
                deviceLanguage = deviceLanguage,
                deviceCountry = deviceCountry,
                appPackageName = appPackageName,
                deviceIdProvider = deviceIdProvider,
                deviceModel = deviceModel,
                deviceManufacturer = deviceManufacturer,
                deviceOS = deviceOS,
                location = location,
                deviceProperties = properties,
                permissions = permissions,
            )
        }

        /**
         * Encoding shares writeSelf with the companion, so the null-skipping rule lives in one
         * place. beginStructure and endStructure bracket the sixteen element writes.
         */
        override fun serialize(encoder: Encoder, value: Fingerprint) {
            val output = encoder.beginStructure(descriptor)
            Fingerprint.writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }
    }
}
