/*
 * Chainable photo load options, each returning a PhotoRequest so calls can be chained; a request
 * ends either by suspending in get for a bitmap or by loadInto an ImageView.
 */
package pl.norririo.library.photo_utils_library

import android.graphics.Bitmap
import android.widget.ImageView

interface PhotoRequest {
    fun addTransition(): PhotoRequest

    fun addPlaceholder(placeholderRes: Int): PhotoRequest

    fun errorRes(errorRes: Int): PhotoRequest

    fun addListener(photoListener: PhotoListener): PhotoRequest

    fun cacheStrategy(photoCacheStrategy: PhotoCacheStrategy): PhotoRequest

    suspend fun get(): Bitmap?

    fun loadInto(imageView: ImageView)
}
