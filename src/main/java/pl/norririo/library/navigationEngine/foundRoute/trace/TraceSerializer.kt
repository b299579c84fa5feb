/*
 * Converts a Trace to and from a nested list of doubles, with one [latitude, longitude, altitude]
 * triple per point, kept in point order.
 */
package pl.norririo.library.navigationEngine.foundRoute.trace

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.latLngAlt.LatLngAlt

internal object TraceSerializer: KSerializer<Trace>{
    val serializer = ListSerializer(ListSerializer(Double.serializer()))
    override val descriptor: SerialDescriptor = ListSerializer(Double.serializer()).descriptor

    override fun deserialize(decoder: Decoder): Trace {
        return Trace(
            decoder.decodeSerializableValue(serializer)
                .map {
                    // Each inner list must hold at least three values; a shorter one throws
                    // IndexOutOfBoundsException, and any extra values are ignored.
                    LatLngAlt.create(it[0],it[1],it[2])
                }
        )
    }

    override fun serialize(encoder: Encoder, obj: Trace) {
        // Altitude is always written, even when it is unknown, so every encoded point has exactly
        // three values.
        encoder.encodeSerializableValue(serializer,obj.points.map {
            listOf(it.latitude,it.longitude,it.altitude)
        })
    }
}
