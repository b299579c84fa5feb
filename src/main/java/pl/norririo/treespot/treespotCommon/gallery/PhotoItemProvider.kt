/*
 * Defines a parcelable source of gallery items, and stores or reads it in a Bundle under one fixed
 * key, so both sides must use these helpers.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.os.Bundle
import android.os.Parcelable
import pl.norririo.library.photo_gallery_library.PhotoItem

interface PhotoItemProvider : Parcelable {

    suspend fun loadPhotoItems(): Collection<PhotoItem>
}

private const val BUNDLE_KEY = "photo_item_provider"

fun Bundle.putPhotoProvider(provider: PhotoItemProvider): Bundle = apply { putParcelable(BUNDLE_KEY, provider) }

fun Bundle.getPhotoProvider() = getParcelable<PhotoItemProvider>(BUNDLE_KEY)
