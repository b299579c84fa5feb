/*
 * Models an item's multimedia as a sealed hierarchy of scaled photos, HTML streams and sounds,
 * each carrying a MultimediaId and a role string. Scaled photos build a Photo URL from their id
 * and an ImageSize through UrlProvider. Image, Oldphoto and Panorama also implement
 * DescribedMultimedia, whose get is met by the inherited ScaledPhoto.get. Being sealed keeps the
 * when in prettyToString exhaustive, so each new subclass needs a branch there.
 */
package pl.norririo.treespot.guideCommon.multimedia

import java.io.File

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

sealed class ItemMultimedia(
    val id: MultimediaId,
    val role: String
) {
    /**
     * Delegates to prettyToString so logs show the per-variant fields.
     */
    override fun toString(): String {
        return prettyToString()
    }

    sealed class ScaledPhoto(
        id: MultimediaId,
        role: String,
        val title: String
    ) : ItemMultimedia(id, role) {
        /**
         * Builds a fresh URL from the raw id and size on each call.
         */
        fun get(imageSize: ImageSize): Photo {
            val urlProvider = UrlProvider.getItemPictureUrl(id.rawValue, imageSize)
            return Photo.Url(urlProvider)
        }

        class Image(
            id: MultimediaId,
            role: String,
            override val author: String,
            title: String
        ) : DescribedMultimedia,
            ScaledPhoto(
                id = id,
                role = role,
                title = title
            )

        class Oldphoto(
            id: MultimediaId,
            role: String,
            override val author: String,
            val userPosition: LatLngAlt,
            val targetPosition: LatLngAlt,
            val relatedId: Int?,
            title: String
        ) : DescribedMultimedia,
            ScaledPhoto(
                id = id,
                role = role,
                title = title
            ) {
            /**
             * Returns null when relatedId is absent; otherwise the related id goes through the
             * same item-picture URL scheme, so relatedId 12 yields a URL for picture 12, not for
             * this photo's id.
             */
            fun getRelatedPhoto(imageSize: ImageSize): Photo? {
                return relatedId?.let {
                    Photo.Url(UrlProvider.getItemPictureUrl(relatedId, imageSize))
                }
            }
        }

        class Panorama(
            id: MultimediaId,
            role: String,
            override val author: String,
            val type: Type,
            title: String,
            val panoramaContent: PanoramaContent
        ) : DescribedMultimedia,
            ScaledPhoto(
                id,
                role,
                title
            ) {
            enum class Type {
                FLAT, SPHERIC, CUBIC;

                companion object {
                    /**
                     * Only the exact lowercase strings flat, spheric and cubic are accepted;
                     * anything else, even Flat, throws IllegalArgumentException.
                     */
                    fun fromString(string: String): Type {
                        return when (string) {
                            "flat" -> FLAT
                            "spheric" -> SPHERIC
                            "cubic" -> CUBIC
                            else -> throw IllegalArgumentException("Couldn't parse $string to Panorama type")
                        }
                    }
                }
            }
        }

        /**
         * Not a DescribedMultimedia, so it has no author and cannot be used where described photos
         * are expected.
         */
        class Youtube(
            id: MultimediaId,
            role: String,
            val key: String,
            title: String
        ) : ScaledPhoto(
            id = id,
            role = role,
            title = title
        ) {
            private val YOUTUBE_PREFIX = "http://m.youtube.com/watch?v="

            /**
             * Recomputed on each read, e.g. key abc gives the prefix followed by abc.
             */
            val fullUrl
                get() = YOUTUBE_PREFIX + key
        }
    }

    class Stream(
        id: MultimediaId, role: String, val url: String, val type: Type, val title: String
    ) : ItemMultimedia(id, role) {
        enum class Type {
            HTML
        }
    }

    class Sound(
        id: MultimediaId,
        role: String,
        val title: String
    ) : ItemMultimedia(id, role) {
        /**
         * Uses the general multimedia URL for the raw id, not the item-picture URL used by scaled
         * photos.
         */
        val url: String
            get() = UrlProvider.getMultimediaUrl(id.rawValue)
        val file: File?
            get() = null
    }
}
