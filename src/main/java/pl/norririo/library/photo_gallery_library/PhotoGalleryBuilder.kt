/*
 * Collects gallery options in a Bundle and attaches it as the fragment's arguments. PhotoGallery
 * reads the INDEX key only on first creation to pick its starting page.
 */
package pl.norririo.library.photo_gallery_library

import android.os.Bundle

class PhotoGalleryBuilder {

    private val arguments = Bundle()

    fun setCurrentItem(position: Int): PhotoGalleryBuilder {
        arguments.putInt(INDEX, position)
        return this
    }

    fun build(): PhotoGallery {
        val fragment = PhotoGallery()
        fragment.arguments = arguments
        return fragment
    }

    companion object {
        private val TAG = PhotoGallery::class.java
        internal val INDEX = TAG.simpleName + "INDEX"
    }
}
