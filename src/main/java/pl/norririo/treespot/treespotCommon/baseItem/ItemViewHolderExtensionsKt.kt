/*
 * Binds item data to views in list view holders: photo, trimmed name, distance, duration, and the
 * distance and bearing from the device's last cached location. Both loadLocation variants read
 * getLastCachedLocation once and show or hide the distance text and optional arrow together. They
 * return whether that state was a success, even when the views were hidden because the item had no
 * usable position.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

/**
 * Without a photo view, nothing loads. The noPhoto resource serves as the fallback given to
 * getPhoto and as the error and placeholder image.
 */
fun <T : Photographed> BaseViewHolder<T>.loadItemImage(entity: T, photoView: ImageView?, noPhoto: Photo.Resource, size: ImageSize){
    if (photoView == null) return
    entity.getPhoto(size, noPhoto)
        .load(photoView)
        .errorRes(noPhoto.resource)
        .addPlaceholder(noPhoto.resource)
        .loadInto(photoView)
}

fun <T : Named> BaseViewHolder<T>.loadItemName(entity: T, nameView: TextView) {
    nameView.text = entity.name.trim()
}

/**
 * Returns false at once when distanceText is null, without reading the location. If the cached
 * state is Success but entity.hasPosition is false, the views are hidden and the result is still
 * true.
 */
fun <T: Positionable> loadLocation(entity: T, distanceText: TextView?, distanceArrow: ImageView? = null, rotateArrow: Boolean = false): Boolean {
    if (distanceText == null) return false
    val lastCachedLocation = getLastCachedLocation()
    // Any state other than Success yields no current position, so the views are hidden.
    val currentPosition = (lastCachedLocation as? LocationState.Success)?.location?.toLatLngAlt()

    if (currentPosition != null && entity.hasPosition) {
        distanceText.showView()
        distanceArrow?.showView()
        distanceText.text = currentPosition.distanceToPoint(entity.position).toStringKmMetres()
        if (rotateArrow) {
            // The bearing is applied only when rotateArrow is set. It is still computed when
            // distanceArrow is null.
            val angle = currentPosition.angleToCoordinate(entity.position)
            distanceArrow?.rotation = angle.toFloat()
        }
    } else {
        distanceText.hideView()
        distanceArrow?.hideView()
    }

    return lastCachedLocation is LocationState.Success
}

/**
 * Same as the generic variant, except that the position may be null, and a latitude or longitude
 * of exactly 0.0 counts as no position.
 */
fun loadLocation(position: LatLngAlt?, distanceText: TextView?, distanceArrow: ImageView? = null, rotateArrow: Boolean = false): Boolean {
    if (distanceText == null) return false
    val lastCachedLocation = getLastCachedLocation()
    val currentPosition = lastCachedLocation.toLatLngAlt()

    // For example, a position of (52.2, 0.0) hides both views, even when a current location
    // exists.
    if (currentPosition != null && position != null && position.latitude != 0.0 && position.longitude != 0.0) {
        distanceText.showView()
        distanceArrow?.showView()
        distanceText.text = currentPosition.distanceToPoint(position).toStringKmMetres()
        if (rotateArrow) {
            val angle = currentPosition.angleToCoordinate(position)
            distanceArrow?.rotation = angle.toFloat()
        }
    } else {
        distanceText.hideView()
        distanceArrow?.hideView()
    }

    return lastCachedLocation is LocationState.Success
}

fun <T: Distancable> BaseViewHolder<T>.loadItemDistance(entity: T, nameView: TextView) {
    nameView.text = entity.distance.toStringKmMetres()
}

fun <T: Durationable> BaseViewHolder<T>.loadItemDuration(entity: T, nameView: TextView) {
    nameView.text = entity.duration.toStringMinute()
}
