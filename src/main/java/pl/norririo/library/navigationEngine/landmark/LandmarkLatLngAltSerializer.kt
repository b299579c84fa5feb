/*
 * Encodes a LatLngAlt as a compact list of doubles, [latitude, longitude] plus the altitude only
 * when it is known, and decodes such lists back.
 */
package pl.norririo.library.navigationEngine.landmark

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.latLngAlt.LatLngAlt

internal object LandmarkLatLngAltSerializer : KSerializer<LatLngAlt> {
    val serializer = ListSerializer(Double.serializer())
    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): LatLngAlt {
        val array = decoder.decodeSerializableValue(serializer)
        // A two-element list such as [52.2, 21.0] decodes with UNKNOWN_ALTITUDE; a list with fewer
        // than two elements throws IndexOutOfBoundsException.
        return LatLngAlt.create(
            array[0],
            array[1],
            array.getOrNull(2) ?: LatLngAlt.UNKNOWN_ALTITUDE,
        )
    }

    override fun serialize(encoder: Encoder, obj: LatLngAlt) {
        val array = ArrayList<Double>().apply {
            add(obj.latitude)
            add(obj.longitude)
            // Leaving out an unknown altitude lets the decoder restore it from the missing third
            // element, so the value round-trips.
            if (obj.altitude != LatLngAlt.UNKNOWN_ALTITUDE) {
                add(obj.altitude)
            }
        }

        encoder.encodeSerializableValue(serializer, array)
    }
}
