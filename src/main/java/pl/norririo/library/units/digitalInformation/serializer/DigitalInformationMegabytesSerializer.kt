/*
 * Encodes a DigitalInformation as a plain double holding its number of megabytes and decodes such
 * a double back, so formats such as JSON show it as a bare number.
 */
package pl.norririo.library.units.digitalInformation.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.units.digitalInformation.DigitalInformation
import pl.norririo.library.units.digitalInformation.megabytes

/** [DigitalInformation] as a number of megabytes (1 MB = 1024 * 1024 bytes). */
object DigitalInformationMegabytesSerializer : KSerializer<DigitalInformation> {

    /**
     * Declared as a primitive double, matching the encodeDouble and decodeDouble calls below.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DigitalInformationMegabytes", PrimitiveKind.DOUBLE)

    /**
     * Fractional megabytes are kept; for example, 0.5 decodes to half a megabyte.
     */
    override fun deserialize(decoder: Decoder): DigitalInformation = decoder.decodeDouble().megabytes

    override fun serialize(encoder: Encoder, value: DigitalInformation) {
        encoder.encodeDouble(value.getInMegabytes())
    }
}
