/*
 * Serializes a Distance as a primitive double of meters and reads it back through the meters
 * extension.
 */
package pl.norririo.library.units.distance.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

/** The default serializer of [Distance]: a number of meters. */
object DistanceStandardSerializer : KSerializer<Distance> {

    /**
     * The serial name is the fully qualified Distance class name; DistanceMetersSerializer writes
     * the same meter number under another name, so the two differ only in their descriptor.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("pl.norririo.library.units.distance.Distance", PrimitiveKind.DOUBLE)

    override fun deserialize(decoder: Decoder): Distance = decoder.decodeDouble().meters

    override fun serialize(encoder: Encoder, value: Distance) {
        encoder.encodeDouble(value.inMeters)
    }
}
