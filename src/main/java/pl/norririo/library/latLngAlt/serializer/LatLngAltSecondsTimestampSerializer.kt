/*
 * Writes and reads a LatLngAltTimestamp as a structure of four doubles: latitude, longitude,
 * altitude and the timestamp in seconds. The descriptor gets its element indices 0 to 3 from the
 * helper extensions, and serialize and deserialize use those same fixed indices. Altitude and
 * timestamp are left out when they hold their unknown values. Any element missing on input keeps
 * its unknown default.
 */
package pl.norririo.library.latLngAlt.serializer

import kotlin.time.Duration.Companion.seconds

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.LatLngAltTimestamp

internal object LatLngAltSecondsTimestampSerializer: KSerializer<LatLngAltTimestamp> {

    /**
     * Call order sets the indices (lat 0, lng 1, alt 2, tstamp 3), so reordering these calls
     * breaks the hard-coded indices below.
     */
    override val descriptor = buildClassSerialDescriptor("LatLngAltSer") {
        descriptLatLng()
        descriptAlt()
        descriptTimeStamp()
    }

    override fun serialize(encoder: Encoder, value: LatLngAltTimestamp) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeLatLng(value)
        compositeEncoder.encodeAltitude(value)
        compositeEncoder.encodeTimestamp(value)
        compositeEncoder.endStructure(descriptor)
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): LatLngAltTimestamp =
        decoder.decodeStructure(descriptor) {
            // These defaults let input that omits elements still build a value that carries the
            // unknown markers.
            var latitude = LatLng.UNKNOWN_LATITUDE
            var longitude = LatLng.UNKNOWN_LONGITUDE
            var altitude = LatLngAlt.UNKNOWN_ALTITUDE
            var timestamp = LatLngAltTimestamp.UNKNOWN_DURATION

            // This path is taken only when the format promises all elements in index order, so it
            // reads 0 to 3 directly.
            if (decodeSequentially()) {
                latitude = decodeDoubleElement(descriptor, 0)
                longitude = decodeDoubleElement(descriptor, 1)
                altitude = decodeDoubleElement(descriptor, 2)
                // seconds turns the double into a Duration, e.g. 1.5 becomes 1.5 s.
                timestamp = decodeDoubleElement(descriptor, 3).seconds
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> latitude = decodeDoubleElement(descriptor, index)
                        1 -> longitude = decodeDoubleElement(descriptor, index)
                        2 -> altitude = decodeDoubleElement(descriptor, index)
                        3 -> timestamp = decodeDoubleElement(descriptor, index).seconds
                        // DECODE_DONE ends the loop, and any index outside 0..3 throws.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
            }

            return@decodeStructure LatLngAltTimestamp.create(
                latitude = latitude,
                longitude = longitude,
                altitude = altitude,
                timestamp = timestamp
            )
        }

}
