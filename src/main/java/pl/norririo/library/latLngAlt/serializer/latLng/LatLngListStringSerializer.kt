/*
 * Packs a list of LatLng into one flat string of alternating latitude and longitude values
 * separated by single spaces, and parses such a string back into coordinate pairs.
 */
package pl.norririo.library.latLngAlt.serializer.latLng

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.kotlinUtils.number.toNumber
import pl.norririo.library.latLngAlt.LatLng

object LatLngListStringSerializer : KSerializer<List<LatLng>> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "LatLngListStringSerializer",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(
        encoder: Encoder,
        value: List<LatLng>
    ) {
        // Example: points (52.2, 21.0) and (50.1, 19.9) become "52.2 21.0 50.1 19.9". An empty
        // list becomes an empty string.
        val string = value.joinToString(separator = " ") { latLng ->
            "${latLng.latitude} ${latLng.longitude}"
        }

        encoder.encodeString(string)
    }

    override fun deserialize(decoder: Decoder): List<LatLng> {
        val string = decoder.decodeString()

        return string
            .split(" ")
            .windowed(size = 2, step = 2, partialWindows = false) {
                val (first, second) = it
                LatLng.create(first.toNumber().toDouble(), second.toNumber().toDouble())
            }
    }
}
