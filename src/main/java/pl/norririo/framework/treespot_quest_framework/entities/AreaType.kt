/*
 * Whether and where an area is shown, Parcelable so it can travel in bundles; the two showing
 * variants carry a center and an Int radius.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.google.android.gms.maps.model.LatLng

sealed class AreaType : Parcelable {
    @Parcelize
    object DONT_SHOW : AreaType()

    @Parcelize
    class ALWAYS_SHOW(val position: LatLng, val radius: Int) : AreaType()

    @Parcelize
    class SHOW_IN_RANGE(val position: LatLng, val radius: Int) : AreaType()
}
