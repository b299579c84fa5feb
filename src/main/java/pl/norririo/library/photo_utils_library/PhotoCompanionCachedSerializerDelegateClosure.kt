/*
 * Builds a kotlinx.serialization sealed-class serializer for Photo covering Url, File and
 * Resource, pairing each class with the serializer at the same array position; every invoke call
 * creates a new serializer and casts it to KSerializer<Any>.
 */
package pl.norririo.library.photo_utils_library

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object PhotoCompanionCachedSerializerDelegateClosure : () -> KSerializer<Any> {
    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        "pl.norririo.library.photo_utils_library.Photo",
        Photo::class,
        arrayOf(
            Photo.Url::class,
            Photo.File::class,
            Photo.Resource::class
        ),
        arrayOf(
            Photo.Url.serializer(),
            Photo.File.serializer(),
            Photo.Resource.serializer()
        )
    ) as KSerializer<Any>
}
