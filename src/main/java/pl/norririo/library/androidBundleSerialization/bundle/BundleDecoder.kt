/*
 * Rebuilds a value from the flat Bundle that BundleEncoder writes, using the dotted tags the
 * NamedValue base class builds for nested properties. Primitives map straight to Bundle getters,
 * and enums come back from stored ordinals. Collection sizes are read from the keys col0, col1 and
 * so on, in the order collections are met, so decoding must visit them in the same order the
 * encoder did.
 */
package pl.norririo.library.androidBundleSerialization.bundle

import android.os.Bundle
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.NamedValueDecoder
import kotlinx.serialization.modules.SerializersModule

@ExperimentalSerializationApi
@OptIn(InternalSerializationApi::class)
internal class BundleDecoder(
    private val bundle: Bundle,
    override val serializersModule: SerializersModule
) : NamedValueDecoder() {

    var collSizeIndex = 0

    override fun decodeTaggedBoolean(tag: String) = bundle.getBoolean(tag)

    override fun decodeTaggedByte(tag: String) = bundle.getByte(tag)

    override fun decodeTaggedChar(tag: String) = bundle.getChar(tag)

    override fun decodeTaggedDouble(tag: String) = bundle.getDouble(tag)

    override fun decodeTaggedEnum(tag: String, enumDescription: SerialDescriptor): Int =
        bundle.getInt(tag)

    override fun decodeTaggedFloat(tag: String) = bundle.getFloat(tag)

    override fun decodeTaggedInt(tag: String) = bundle.getInt(tag)

    override fun decodeTaggedLong(tag: String) = bundle.getLong(tag)

    override fun decodeTaggedShort(tag: String) = bundle.getShort(tag)

    /**
     * A missing key yields an empty string instead of failing.
     */
    override fun decodeTaggedString(tag: String): String =
        bundle.getString(tag, "")

    override fun decodeTaggedNull(tag: String) = super.decodeTaggedNull(tag)

    /**
     * The encoder writes nothing for null, so a missing key means null. A nested object has no key
     * of its own, only prefixed children such as tag.field, which is why the prefix check is
     * needed.
     */
    override fun decodeTaggedNotNullMark(tag: String): Boolean =
        bundle.keySet().contains(tag) || bundle.keySet()
            .toList().any { it.startsWith("$tag.") }

    override fun decodeTaggedValue(tag: String) = super.decodeTaggedValue(tag)

    override fun decodeCollectionSize(desc: SerialDescriptor): Int =
        bundle.getInt("col${collSizeIndex++}")

    // Elements are read in order, so no index lookup is needed
    override fun decodeSequentially() = true

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = 0
}
