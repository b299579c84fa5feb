package pl.norririo.treespot.questCommon.questGame

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import pl.norririo.library.latLngAlt.LatLngAlt

sealed class GameAreaType : Parcelable {
    @Parcelize
    data class AlwaysShow(
        val position: LatLngAlt,
        val radius: Int
    ) : GameAreaType()

    @Parcelize
    data class ShowInRange(
        val position: LatLngAlt,
        val radius: Int
    ) : GameAreaType()

    @Parcelize
    object DontShow : GameAreaType()
}
