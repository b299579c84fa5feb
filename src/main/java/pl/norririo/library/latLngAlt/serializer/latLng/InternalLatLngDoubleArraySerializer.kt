/*
 * Encodes a LatLng as a two-element list of doubles and decodes it back. The constructor flag
 * decides whether latitude or longitude takes the first slot. Serialize and deserialize share the
 * same descriptor and index fields, so both directions agree on the layout.
 */
package pl.norririo.library.latLngAlt.serializer.latLng

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.latLngAlt.LatLng

class InternalLatLngDoubleArraySerializer(val isLatitudeFirst: Boolean) {

    // Positions of latitude and longitude within the encoded two-element array
    val latIndex = if (!isLatitudeFirst) 1 else 0
    val lngIndex = if (isLatitudeFirst) 1 else 0

    val descriptor: SerialDescriptor = ListSerializer(Double.serializer()).descriptor

    fun serialize(
        encoder: Encoder,
        obj: LatLng
    ) {
        // Each branch writes index 0 before index 1, so the output array is ordered by index
        // whichever way the flag is set.
        val composite = encoder.beginCollection(descriptor, 2)
        if (isLatitudeFirst) {
            composite.encodeDoubleElement(descriptor, latIndex, obj.latitude)
            composite.encodeDoubleElement(descriptor, lngIndex, obj.longitude)
        } else {
            composite.encodeDoubleElement(descriptor, lngIndex, obj.longitude)
            composite.encodeDoubleElement(descriptor, latIndex, obj.latitude)
        }
        composite.endStructure(descriptor)
    }

    fun deserialize(decoder: Decoder): LatLng {
        // A coordinate whose element is absent from the input keeps its UNKNOWN default and is
        // passed to LatLng.create as is.
        var latitude: Double = LatLng.UNKNOWN_LATITUDE
        var longitude: Double = LatLng.UNKNOWN_LONGITUDE

        decoder.beginStructure(descriptor).run {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // Example: with isLatitudeFirst false, input [21.0, 52.2] gives longitude 21.0
                    // and latitude 52.2. A third element arrives as index 2 and reaches the
                    // throwing else branch.
                    latIndex -> latitude = decodeDoubleElement(descriptor, index)
                    lngIndex -> longitude = decodeDoubleElement(descriptor, index)
                    else -> throw SerializationException("Unknown index $index")
                }
            }
            endStructure(descriptor)
        }

        return LatLng.create(latitude, longitude)
    }

}
