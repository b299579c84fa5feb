/*
 * Opens GalleryActivity for a fixed list of photos by wrapping them in a parcelable provider
 * passed as an intent extra.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.norririo.framework.core.extensions.startWithDefaultAnimation

class GalleryScreen(
    private val photos: List<PhotoWithDescription>
) {
    fun show(context: Context) {
        val provider = PhotoToItemProvider(photos)
        val bundle = Bundle().putPhotoProvider(provider)
        val intent = Intent(context, GalleryActivity::class.java).apply { putExtras(bundle) }
        context.startWithDefaultAnimation(intent)
    }
}
