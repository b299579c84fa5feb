/*
 * Describes a photo by its source, which is a URL, a file path or a drawable resource id, and
 * loads it through ImageLoader from either a Context or a View; both return a PhotoRequest.
 * Because a photo is serializable and parcelable, it can travel in bundles or serialized data and
 * be loaded later. get suspends until the request made through the Context yields a bitmap.
 */
package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcelable
import android.view.View
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class Photo : Parcelable {

    @Serializable
    @Parcelize
    data class Url(val url: String) : Photo() {
        override fun load(context: Context): PhotoRequest = ImageLoader.load(context) { load(url) }

        override fun load(view: View): PhotoRequest = ImageLoader.load(view) { load(url) }
    }

    @Serializable
    @Parcelize
    data class File(private val filePath: String) : Photo() {
        /**
         * Only the path string is stored and parcelled; a new java.io.File is made on each access.
         */
        val file: java.io.File
            get() = java.io.File(filePath)

        override fun load(context: Context): PhotoRequest = ImageLoader.load(context) { load(file) }

        override fun load(view: View): PhotoRequest = ImageLoader.load(view) { load(file) }
    }

    @Serializable
    @Parcelize
    data class Resource(val drawable: Int) : Photo() {
        val resource: Int
            get() = drawable

        override fun load(context: Context): PhotoRequest = ImageLoader.load(context) { load(drawable) }

        override fun load(view: View): PhotoRequest = ImageLoader.load(view) { load(drawable) }
    }

    abstract fun load(context: Context): PhotoRequest

    abstract fun load(view: View): PhotoRequest

    // Null when the photo can't be loaded
    suspend fun get(context: Context): Bitmap? = load(context).get()
}
