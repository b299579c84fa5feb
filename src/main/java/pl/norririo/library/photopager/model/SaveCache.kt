/*
 * Passes one batch of photos through process-wide memory; each put replaces the earlier batch.
 */
package pl.norririo.library.photopager.model

import pl.norririo.library.photo_utils_library.Photo

object SaveCache {
    private val files = mutableListOf<Photo>()

    fun putToCache(files: List<Photo>) {
        this.files.clear()
        this.files.addAll(files)
    }

    fun getFromCache(): List<Photo> {
        val list = mutableListOf<Photo>()
        list.addAll(files)
        // Emptied after copying, so a second read gets an empty list.
        files.clear()

        return list
    }
}
