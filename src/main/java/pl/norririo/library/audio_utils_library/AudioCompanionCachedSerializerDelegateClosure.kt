/*
 * Builds, when invoked, a kotlinx SealedClassSerializer for the sealed Audio type, covering its
 * four subtypes, and casts it to KSerializer<Any> so callers can use it untyped.
 */
package pl.norririo.library.audio_utils_library

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/** Builds the polymorphic serializer covering every subtype of the sealed [Audio] hierarchy. */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AudioCompanionCachedSerializerDelegateClosure : () -> KSerializer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> {
        val saClass = Audio::class
        val subclasses = arrayOf(
            Audio.Url::class,
            Audio.File::class,
            Audio.Resource::class,
            Audio.Assets::class
        )
        // Paired with subclasses by position: the Nth serializer handles the Nth class, so both
        // arrays must list the subtypes in the same order.
        val subclassSerializers = arrayOf(
            Audio.Url.serializer(),
            Audio.File.serializer(),
            Audio.Resource.serializer(),
            Audio.Assets.serializer()
        )
        return SealedClassSerializer(
            "pl.norririo.library.audio_utils_library.Audio",
            saClass,
            subclasses,
            subclassSerializers
        ) as KSerializer<Any>
    }
}
