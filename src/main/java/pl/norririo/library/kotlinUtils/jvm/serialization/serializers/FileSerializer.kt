/*
 * Lets kotlinx.serialization store a File as one string holding its absolute path, so a relative
 * file comes back as an absolute one resolved against the working directory at encoding time.
 */
package pl.norririo.library.kotlinUtils.jvm.serialization.serializers

import java.io.File
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object FileSerializer : KSerializer<File> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("JavaFile", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: File) = encoder.encodeString(value.absolutePath)

    override fun deserialize(decoder: Decoder) = File(decoder.decodeString())
}
