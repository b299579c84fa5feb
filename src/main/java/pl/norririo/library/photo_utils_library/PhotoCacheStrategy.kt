/*
 * Maps each of the library's two disk-cache choices onto the matching Glide DiskCacheStrategy
 * value for internal use.
 */
package pl.norririo.library.photo_utils_library

import com.bumptech.glide.load.engine.DiskCacheStrategy

enum class PhotoCacheStrategy {
    ALL,
    NONE;

    internal fun toGlideCacheStrategy(): DiskCacheStrategy {
        return when(this) {
            ALL -> DiskCacheStrategy.ALL
            NONE -> DiskCacheStrategy.NONE
        }
    }
}
