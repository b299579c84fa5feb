/*
 * Adds a view-holder extension that loads an entity's image into an image view. It calls the
 * shared loadItemImage overload and passes the no-photo drawable and the extra-large image size.
 */
package pl.norririo.treespot.appGuideUi.item

import android.widget.ImageView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage

fun <T : Photographed> BaseViewHolder<T>.loadItemImage(
    entity: T,
    photoView: ImageView?
) {
    // This resolves to the imported four-argument overload and not to this two-argument function,
    // so there is no recursion.
    loadItemImage(
        entity,
        photoView,
        Photo.Resource(R.drawable.no_photo),
        ImageSize.XLARGE
    )
}
