/*
 * Serializes a LatLng as a structured object. descriptLatLng builds its element layout, and
 * encodeLatLng writes its values. Deserialize reads element 0 as latitude and element 1 as
 * longitude, so the element order set up by those helpers must stay in line with these indexes.
 */
package pl.norririo.library.latLngAlt.serializer.latLng

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.serializer.descriptLatLng
import pl.norririo.library.latLngAlt.serializer.encodeLatLng

object LatLngSerializer : KSerializer<LatLng> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("LatLngSer") {
        descriptLatLng()
    }

    override fun serialize(
        encoder: Encoder,
        value: LatLng
    ) {
        // endStructure has to follow encodeLatLng on the same composite encoder to close the
        // object.
        encoder.beginStructure(descriptor).run {
            encodeLatLng(value)
            endStructure(descriptor)
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): LatLng {
        var latitude: Double = LatLng.UNKNOWN_LATITUDE
        var longitude: Double = LatLng.UNKNOWN_LONGITUDE

        decoder.beginStructure(descriptor).run {
            // Formats that report sequential decoding supply elements in descriptor order, so both
            // indexes are read directly without asking for them. Other formats fall into the index
            // loop below.
            if (decodeSequentially()) {
                latitude = decodeDoubleElement(descriptor, 0)
                longitude = decodeDoubleElement(descriptor, 1)
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        // In the loop, elements may arrive in any order. A missing element leaves
                        // its UNKNOWN default, and any index other than 0 or 1 throws.
                        0 -> latitude = decodeDoubleElement(descriptor, index)
                        1 -> longitude = decodeDoubleElement(descriptor, index)
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
            }

            endStructure(descriptor)
        }

        return LatLng.create(latitude, longitude)
    }
}
