/*
 * Flattens a serializable object into one Bundle. The NamedValue base class walks the structure
 * and passes each primitive with a dotted path tag, and each override stores the value under that
 * key. Nulls write nothing, and each collection also records its size under colN, where N counts
 * collections in encounter order. dump runs the encoding and returns the filled Bundle; the
 * counter and bundle are never reset, so one encoder serves one dump.
 */
package pl.norririo.library.androidBundleSerialization.bundle

import android.os.Bundle
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.NamedValueEncoder
import kotlinx.serialization.modules.SerializersModule

@ExperimentalSerializationApi
@OptIn(InternalSerializationApi::class)
internal class BundleEncoder(
    override val serializersModule: SerializersModule,
    private val bundle: Bundle = Bundle()
) : NamedValueEncoder() {

    var collectionIndex = 0

    override fun encodeTaggedBoolean(tag: String, value: Boolean) =
        bundle.putBoolean(tag, value)

    override fun encodeTaggedByte(tag: String, value: Byte) =
        bundle.putByte(tag, value)

    override fun encodeTaggedChar(tag: String, value: Char) =
        bundle.putChar(tag, value)

    override fun encodeTaggedDouble(tag: String, value: Double) =
        bundle.putDouble(tag, value)

    /**
     * Storing the ordinal means that reordering enum constants changes what existing bundles
     * decode to.
     */
    override fun encodeTaggedEnum(tag: String, enumDescription: SerialDescriptor, ordinal: Int) =
        bundle.putInt(tag, ordinal)

    override fun encodeTaggedFloat(tag: String, value: Float) =
        bundle.putFloat(tag, value)

    override fun encodeTaggedInt(tag: String, value: Int) =
        bundle.putInt(tag, value)

    override fun encodeTaggedLong(tag: String, value: Long) =
        bundle.putLong(tag, value)

    override fun encodeTaggedNull(tag: String) {}

    override fun encodeTaggedShort(tag: String, value: Short) =
        bundle.putShort(tag, value)

    override fun encodeTaggedString(tag: String, value: String) =
        bundle.putString(tag, value)

    override fun beginCollection(desc: SerialDescriptor, collectionSize: Int): CompositeEncoder {
        val superEncoder = super.beginCollection(desc, collectionSize)
        // The size is keyed by encounter order rather than by tag, which pairs it with
        // BundleDecoder's collSizeIndex; for example, the second list encoded is stored as col1.
        bundle.putInt("col${collectionIndex}", collectionSize)
        collectionIndex++
        return superEncoder
    }

    fun <T> dump(serializer: SerializationStrategy<T>, obj: T): Bundle {
        encodeSerializableValue(serializer, obj)
        return bundle
    }
}
