/*
 * Writes a Language as its code in lowercase and reads it back through the case-insensitive
 * Language.fromCode lookup.
 */
package pl.norririo.library.kotlinUtils.languages

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object LanguageCodeSerializer : KSerializer<Language> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LanguageCode", PrimitiveKind.STRING)

    /**
     * An unrecognised code makes fromCode return null, and the !! turns that into a
     * NullPointerException that stops decoding.
     */
    override fun deserialize(decoder: Decoder): Language =
        Language.fromCode(decoder.decodeString())!!

    override fun serialize(encoder: Encoder, value: Language) = encoder.encodeString(value.languageCode.lowercase())
}
